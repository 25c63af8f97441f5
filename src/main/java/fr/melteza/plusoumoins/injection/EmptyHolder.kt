/*
 * A class with no members, state or behavior of its own.
 */
package fr.melteza.plusoumoins.injection

class EmptyHolder
