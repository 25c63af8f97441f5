/*
 * Lets the player start or resume turn-based duels through Google Play Games. Both buttons open a
 * Games screen, either the opponent picker or the match inbox, but only once the API client is
 * connected. Until then the request is kept in a pending flag and replayed in onConnected. Each
 * launch shows the waiting dialog, and onActivityResult sorts the replies by request code. A
 * picker reply creates a match. An inbox reply shows the result, starts the game or shows a toast.
 * A finished game shows the result dialog.
 */
package fr.melteza.plusoumoins.ui.duel_gplus

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.Toast
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch
import fr.melteza.plusoumoins.PlusOuMoinsResources
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.AnalyticsTracker
import fr.melteza.plusoumoins.data.model.DuelSkeleton
import fr.melteza.plusoumoins.data.model.GameMode
import fr.melteza.plusoumoins.tools.dialog.DuelResultDialog
import fr.melteza.plusoumoins.tools.dialog.WaitingDialog
import fr.melteza.plusoumoins.tools.widget.Button3D
import fr.melteza.plusoumoins.tools.widget.CustomFontTextView
import fr.melteza.plusoumoins.ui.base.BaseGameActivity
import fr.melteza.plusoumoins.ui.game.GameActivity
import org.jetbrains.anko.find

/**
 * Also serves as the screen the presenter is attached to for the activity's lifetime.
 */
class DuelGPlusActivity : BaseGameActivity (), DuelGplusScreen {

    private val logTag = "DuelGPlusActivity"

    lateinit var presenter: DuelGPlusPresenter

    /**
     * Shown while a Games screen or match creation is pending, and dismissed on cancel or once the
     * reply is handled.
     */
    lateinit var waitingDialog: WaitingDialog
    lateinit var matchInitiatedCallback: TurnBasedMatchCallback

    lateinit var analytics: AnalyticsTracker

    // actions requested before the API client was connected, run in onConnected
    private var newGamePending = false
    /**
     * Each flag is cleared before its action runs, so a later reconnect does not replay it.
     */
    private var myGamesPending = false

    override fun onCreate (savedInstanceState: Bundle?) {
        super.onCreate (savedInstanceState)
        setContentView (R.layout.activity_duel_gplus)
        component ().injectDuelGPlusActivity (this)

        setSupportActionBar (find (PlusOuMoinsResources.ViewIds.my_toolbar))
        supportActionBar?.show ()
        supportActionBar?.setDisplayHomeAsUpEnabled (true)

        val title = find<CustomFontTextView> (PlusOuMoinsResources.ViewIds.toolbar_title)
        title.text = getString (R.string.duel_gplus_title)

        presenter.attachView (this)

        val newGameButton = find<Button3D> (PlusOuMoinsResources.ViewIds.new_game_button)
        // A click made before the connection completes is not lost, because onConnected runs it.
        newGameButton.setOnClickListener {
            if (googleApiClient.isConnected ())
                startNewGame ()
            else
                newGamePending = true
        }
        val myGamesButton = find<Button3D> (PlusOuMoinsResources.ViewIds.my_games_button)
        myGamesButton.setOnClickListener {
            if (googleApiClient.isConnected ())
                openMyGames ()
            else
                myGamesPending = true
        }
    }

    override fun onDestroy () {
        presenter.detachView ()
        super.onDestroy ()
    }

    override fun onStart () {
        super.onStart ()
        analytics.trackScreen (this, "Duel Google+")
    }

    override fun onOptionsItemSelected (item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish ()
                true
            }
            else -> super.onOptionsItemSelected (item)
        }
    }

    /**
     * Runs the pending actions in a fixed order: a new game first, then the inbox.
     */
    override fun onConnected (connectionHint: Bundle?) {
        super.onConnected (connectionHint)
        currentPlayerId = com.google.android.gms.games.Games.Players.getCurrentPlayerId (googleApiClient)
        if (newGamePending) {
            newGamePending = false
            startNewGame ()
        }
        if (myGamesPending) {
            myGamesPending = false
            openMyGames ()
        }
    }

    /**
     * Checks that Play services are available before building any intent. If they are not, it
     * shows the service's error text as a toast and does not open the waiting dialog.
     */
    private fun startNewGame () {
        val api = GoogleApiAvailability.getInstance ()
        val code = api.isGooglePlayServicesAvailable (this)
        if (code == ConnectionResult.SUCCESS) {
            startActivityForResult (com.google.android.gms.games.Games.TurnBasedMultiplayer.getSelectOpponentsIntent (googleApiClient), RC_SELECT_PLAYERS)
            waitingDialog.show ()
        } else {
            val text = api.getErrorString (code)
            Toast.makeText (this, text, Toast.LENGTH_SHORT).show ()
        }
    }

    private fun openMyGames () {
        val api = GoogleApiAvailability.getInstance ()
        val code = api.isGooglePlayServicesAvailable (this)
        if (code == ConnectionResult.SUCCESS) {
            startActivityForResult (com.google.android.gms.games.Games.TurnBasedMultiplayer.getInboxIntent (googleApiClient), RC_LOOK_AT_MATCHES)
            waitingDialog.show ()
        } else {
            val text = api.getErrorString (code)
            Toast.makeText (this, text, Toast.LENGTH_SHORT).show ()
        }
    }

    override fun onActivityResult (requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult (requestCode, resultCode, data)

        // A result that is not OK, such as the player backing out, only closes the waiting dialog.
        if (requestCode == RC_SELECT_PLAYERS) {
            if (resultCode != Activity.RESULT_OK) {
                waitingDialog.dismiss ()
                return
            }
            // The picked invitees and auto-match bounds are read from the picker's extras, and
            // missing data gives 0 for both bounds.
            val invitees = data?.getStringArrayListExtra ("players")
            val minAutoMatchPlayers = data?.getIntExtra ("min_automatch_players", 0) ?: 0
            val maxAutoMatchPlayers = data?.getIntExtra ("max_automatch_players", 0) ?: 0
            // Auto-match criteria are built only when at least one auto-matched opponent is asked
            // for. For example, min 1 and max 1 request one random opponent, while min 0 leaves
            // the match to invitees alone.
            val autoMatchCriteria =
                    if (minAutoMatchPlayers > 0)
                        com.google.android.gms.games.multiplayer.realtime.RoomConfig.createAutoMatchCriteria (minAutoMatchPlayers, maxAutoMatchPlayers)
                    else
                        null
            val turnBasedMatchConfig = com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig.builder ()
                    .addInvitedPlayers (invitees)
                    .setAutoMatchCriteria (autoMatchCriteria)
                    .build ()
            // Set before createMatch so that, when the pending result is delivered, the callback
            // closes the waiting dialog.
            matchInitiatedCallback.onMatchStarted = {
                waitingDialog.dismiss ()
            }
            val result = com.google.android.gms.games.Games.TurnBasedMultiplayer.createMatch (googleApiClient, turnBasedMatchConfig)
            result.setResultCallback (matchInitiatedCallback)
        } else if (requestCode == RC_LOOK_AT_MATCHES) {
            if (resultCode != Activity.RESULT_OK) {
                waitingDialog.dismiss ()
                return
            }
            // The match arrives as a parcelable extra, and its data is unpacked into a
            // DuelSkeleton to read whether the duel has ended.
            val match = data?.getParcelableExtra<TurnBasedMatch> ("turn_based_match")
            if (match != null) {
                // An ended duel only shows its result. Otherwise a game starts only on this
                // player's turn, and any other turn status shows the opponent's-move toast.
                val duel = DuelSkeleton.unpersist (match.data)
                waitingDialog.dismiss ()
                if (duel.isEnded) {
                    val d = DuelResultDialog (this, match)
                    d.show ()
                } else {
                    if (match.turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN) {
                        val intent = Intent (this, GameActivity::class.java)
                        intent.putExtra ("match", match)
                        intent.putExtra ("game_mode", GameMode.GOOGLE_SEARCHES)
                        // Started for a result under RC_GAME, so the finished match comes back to
                        // the last branch below.
                        startActivityForResult (intent, RC_GAME)
                    } else {
                        val text = getString (R.string.duel_gplus_opponent_move)
                        Toast.makeText (this, text, Toast.LENGTH_SHORT).show ()
                    }
                }
            }
        } else if (requestCode == RC_GAME && resultCode == Activity.RESULT_OK) {
            val match = data?.getParcelableExtra<TurnBasedMatch> ("match")
            if (match != null) {
                val d = DuelResultDialog (this, match)
                d.show ()
            }
        }
    }

    /**
     * Set from the Games players API each time the client connects.
     */
    private var currentPlayerId: String? = null

    companion object {
        /**
         * The three codes must stay distinct, because onActivityResult chooses its branch by
         * comparing against them.
         */
        private const val RC_SELECT_PLAYERS = 5630
        private const val RC_LOOK_AT_MATCHES = 5631
        private const val RC_GAME = 5632

        /**
         * Makes the request code for game launches readable outside this class while the constant
         * itself stays private.
         */
        fun getGameRequestCode (): Int {
            return RC_GAME
        }
    }
}
