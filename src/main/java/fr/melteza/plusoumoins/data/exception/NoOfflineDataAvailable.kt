/*
 * An unchecked exception that carries no message or cause of its own.
 */
package fr.melteza.plusoumoins.data.exception

class NoOfflineDataAvailable : RuntimeException()
