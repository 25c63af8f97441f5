/*
 * Holds a friend's string id and display name.
 */
package fr.melteza.plusoumoins.data.model

data class FacebookFriend (
        val id: String,
        val name : String
)
