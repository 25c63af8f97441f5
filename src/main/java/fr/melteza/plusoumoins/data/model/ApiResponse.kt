/*
 * A value holder that pairs a success flag with an action string.
 */
package fr.melteza.plusoumoins.data.model

data class ApiResponse (
        val success    : Boolean,
        val action : String)
