/*
 * Handles the result of starting a turn-based match. On success it launches GameActivity for a
 * result, passing the match and the GOOGLE_SEARCHES mode, then calls onMatchStarted; a failed
 * status does nothing.
 */
package fr.melteza.plusoumoins.ui.duel_gplus

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import fr.melteza.plusoumoins.data.model.GameMode
import fr.melteza.plusoumoins.ui.game.GameActivity

class TurnBasedMatchCallback(private val activity: Activity) : ResultCallback<Result> {

    /**
     * Hook for the caller; it does nothing by default and runs only after the game activity has
     * been launched.
     */
    var onMatchStarted: () -> Unit = { }

    override fun onResult(result: Result) {
        // Unchecked cast: any other Result type throws ClassCastException here.
        result as com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.InitiateMatchResult

        if (result.status.isSuccess) {
            val match = result.match
            val intent = Intent(activity, GameActivity::class.java)
            intent.putExtra("match", match)
            intent.putExtra("game_mode", GameMode.GOOGLE_SEARCHES)
            activity.startActivityForResult(intent, DuelGPlusActivity.getGameRequestCode())
            onMatchStarted()
        }
    }
}
