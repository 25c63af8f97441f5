package fr.melteza.plusoumoins.ui.duel_gplus

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.g
import com.google.android.gms.common.api.h
import fr.melteza.plusoumoins.data.model.GameMode
import fr.melteza.plusoumoins.ui.game.GameActivity

class TurnBasedMatchCallback(private val activity: Activity) : h {

    var onMatchStarted: () -> Unit = { }

    override fun a(result: g) {
        result as com.google.android.gms.games.multiplayer.turnbased.c_2.a_2

        // Only when this status check passes is the game started, with the match and
        // GOOGLE_SEARCHES mode. onMatchStarted runs after that launch.
        if (result.status.a()) {
            val match = result.c()
            val intent = Intent(activity, GameActivity::class.java)
            intent.putExtra("match", match)
            intent.putExtra("game_mode", GameMode.GOOGLE_SEARCHES)
            activity.startActivityForResult(intent, DuelGPlusActivity.getGameRequestCode())
            onMatchStarted()
        }
    }
}
