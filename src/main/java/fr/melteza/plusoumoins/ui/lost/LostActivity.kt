/*
 * Shows the screen that follows a lost run: the score, a message picked by comparing that score
 * with remote-config thresholds, share and rate buttons, and a rewarded-ad offer that the
 * presenter drives through the LostView methods. onCreate reads the intent extras and any saved
 * state into fields. Once the games client connects, onConnected reports a duel result to
 * turn-based multiplayer if one is still due, submits the pending score to leaderboards, events
 * and achievements, and grants any reward earned while offline. The caller learns the outcome from
 * the result: RESULT_OK for a new game, RESULT_OK with is_second_chance to continue, RESULT_OK
 * with the ended match after a duel, and RESULT_CANCELED otherwise. match and updatedMatch carry
 * the duel state across recreation through onSaveInstanceState.
 */
package fr.melteza.plusoumoins.ui.lost

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.adincube.sdk.AdinCube
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.games.Games
import com.google.android.gms.games.multiplayer.ParticipantResult
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import dagger.Lazy

import fr.melteza.plusoumoins.AppConfig
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.AnalyticsTracker
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.data.model.DuelSkeleton
import fr.melteza.plusoumoins.data.model.GameMode
import fr.melteza.plusoumoins.data.model.RewardedAdGoal
import fr.melteza.plusoumoins.feature.AccessChecks
import fr.melteza.plusoumoins.feature.FacebookShareManager
import fr.melteza.plusoumoins.tools.dialog.WaitingDialog
import fr.melteza.plusoumoins.ui.base.BaseGameActivity

import kotlinx.android.synthetic.main.activity_lost.*

import org.jetbrains.anko.alert

import java.util.ArrayList
import java.util.Random

import javax.inject.Inject

/**
 * The presenter calls back into this activity through LostView. onConnected overrides the
 * BaseGameActivity hook that runs once the games client is connected.
 */
class LostActivity : BaseGameActivity(), LostView {

    /**
     * Read from the player1_score extra, defaulting to 0. It sets the message, the visibility of
     * the share and rate buttons, the continue cost and the duel outcome.
     */
    private var playerScore: Long = 0
    private var openAfterInterstitial: Boolean = false
    private var fromDuel: Boolean = false
    /**
     * Non-null while this player's duel result still has to be sent. It is set to null once the
     * update callback runs, or when it is restored as already reported.
     */
    private var match: TurnBasedMatch? = null
    /**
     * Holds the duel match only once its data says the duel has ended. onBackPressed returns it to
     * the caller.
     */
    private var updatedMatch: TurnBasedMatch? = null
    /**
     * True when this screen closes a run that was already continued once. It hides the continue
     * button and marks the ad as already shown in the presenter.
     */
    private var secondChance: Boolean = false
    private lateinit var gameMode: GameMode
    /**
     * Points granted while the games client was disconnected. They are handed to
     * showMorePointsReward from onConnected and then reset to 0. This is separate from
     * presenter.pendingReward, which is the amount offered.
     */
    private var pendingReward: Long = 0

    @Inject internal lateinit var presenter: LostPresenter
    @Inject lateinit var analytics: AnalyticsTracker
    @Inject lateinit var dataManager: DataManager
    /**
     * Lazy, so the share manager and the waiting dialog are built only on the first get(), when a
     * share or an ad load happens.
     */
    @Inject lateinit var socialShare: Lazy<FacebookShareManager>
    @Inject lateinit var waitingDialog: Lazy<WaitingDialog>
    @Inject lateinit var remoteConfig: FirebaseRemoteConfig

    /**
     * The order matters here: the layout must be set before any synthetic view is touched,
     * injection must come before the presenter is used, and attachView must come before
     * presenter.view is called below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lost)
        component().injectLostActivity(this)
        presenter.attachView(this)

        playerScore = intent.getLongExtra("player1_score", 0)
        openAfterInterstitial = intent.getBooleanExtra("open_after_interstitial", false)
        fromDuel = intent.getBooleanExtra("from_duel", false)
        match = intent.getParcelableExtra("match")
        secondChance = intent.getBooleanExtra("is_second_chance", false)
        // The game_mode extra is required. If it is missing, the cast of null to the non-null
        // GameMode throws.
        gameMode = intent.getSerializableExtra("game_mode") as GameMode

        // The match extra is still in the relaunch intent. When the saved state says it was
        // already reported, it is dropped so onConnected does not take a turn or finish the match
        // a second time, and the ended match that the update gave back is kept to return.
        if (savedInstanceState != null && savedInstanceState.getBoolean("match_already_updated", false)) {
            match = null
            updatedMatch = savedInstanceState.getParcelable("updated_match")
        }

        // ----- Rewarded ad -----

        val rewardedVideoEnabled = presenter.remoteConfig.getBoolean(AppConfig.rewardedAdsEnabled())
        // The presenter gets the reward amount from remote config, a continue cost equal to the
        // score, and adShown set to true for second-chance runs.
        presenter.pendingReward = presenter.remoteConfig.getLong(AppConfig.rewardValue())
        presenter.continueCost = playerScore
        presenter.adShown = secondChance

        if (savedInstanceState != null) {
            // Restores which goal the pending rewarded ad was fetched for, so a result that
            // arrives after recreation is still handled for that goal.
            presenter.goal = savedInstanceState.getParcelable(presenter.goalKey) as RewardedAdGoal?
        }

        val eventListener = presenter.RewardedAdListener()
        // The listener is registered on the global AdinCube.Rewarded object. The presenter's inner
        // listener receives the fetch and reward events that follow the fetch calls below.
        AdinCube.Rewarded.setEventListener(eventListener)

        if (rewardedVideoEnabled) {
            // Duels, second-chance runs and zero scores get the coin reward button. Any other run
            // gets the continue button through showContinueButton.
            if (fromDuel || secondChance || playerScore <= 0) {
                presenter.view?.showCoinReward(presenter.pendingReward)
            } else {
                presenter.view?.showContinueButton()
            }
        }

        if (!openAfterInterstitial) {
            // opening transition only if not opened after an interstitial ad
            overridePendingTransition(R.anim.lost_in, R.anim.nothing)
        }

        analytics.postScore(playerScore)

        // ----- UI -----

        score_game.setText(playerScore.toString())

        // check if social share buttons are to be displayed
        if (playerScore >= remoteConfig.getLong(AppConfig.socialShareMinScore())) {
            social_share.visibility = View.VISIBLE
        } else {
            social_share.visibility = View.GONE
        }

        // texts
        val top1 = remoteConfig.getLong(AppConfig.top1Score())
        val top10 = remoteConfig.getLong(AppConfig.top10Score())
        val averageScore = remoteConfig.getDouble(AppConfig.averageScore())

        if (playerScore >= top1) { // beat top 1 players
            val texts = resources.getStringArray(R.array.lost_game_text_above_top1)
            // Each bucket shows one string from its array, chosen at random.
            message.setText(texts[Random().nextInt(texts.size)])
        } else if (playerScore >= top10) { // beat top 10 players
            val texts = resources.getStringArray(R.array.lost_game_text_above_top10)
            message.text = String.format(texts[Random().nextInt(texts.size)], top1)
        } else if (playerScore > averageScore) { // beat the average score of all players
            val texts = resources.getStringArray(R.array.lost_game_text_above_avg)
            message.text = String.format(texts[Random().nextInt(texts.size)], top10)
        } else if (playerScore == averageScore.toLong()) { // average score
            val texts = resources.getStringArray(R.array.lost_game_text_avg)
            message.text = String.format(texts[Random().nextInt(texts.size)], averageScore.toString())
        } else { // under the average score
            val texts = resources.getStringArray(R.array.lost_game_text_below_avg)
            message.text = String.format(texts[Random().nextInt(texts.size)], averageScore.toString())
        }

        // rate
        val showRate = remoteConfig.getBoolean(AppConfig.rateEnabled())
        val showRateAbove = remoteConfig.getLong(AppConfig.rateMinScore())
        // This only turns the rate button on. Otherwise it keeps whatever visibility the layout
        // gives it.
        if (showRate && playerScore >= showRateAbove) {
            rate_button.visibility = View.VISIBLE
        }

        // current cumulative score
        updateTotalScore(dataManager.preferences.getCumulativeScore(), null)

        // different buttons in case of a duel
        if (fromDuel) {
            // A duel has no new-game button and no points reward, and the back button text reads
            // close.
            new_game_button.visibility = View.GONE
            points_reward_button.visibility = View.GONE
            back_menu.text = getString(R.string.lost_game_close)
        }

        // buttons listeners
        share_facebook.setOnClickListener { shareOnFacebook(playerScore) }
        share_twitter.setOnClickListener { shareOnTwitter(playerScore) }
        // After the user confirms, the ad is fetched with goal CONTINUE_GAME. The presenter's
        // listener then handles the result and may call showContinueGame.
        continue_game_button.setOnClickListener {
            val message = getString(R.string.lost_game_continue_reward_desc)
            alert(message, getString(R.string.lost_game_continue_reward_title)) {
                positiveButton(R.string.yes) {
                    presenter.view?.showAdLoading()
                    presenter.goal = RewardedAdGoal.CONTINUE_GAME
                    AdinCube.Rewarded.fetch(presenter.activity)
                }
                negativeButton(R.string.no) { }
                build()
            }.show()
        }
        new_game_button.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finishWithTransition()
        }
        points_reward_button.setOnClickListener {
            // Inside apply, pendingReward, view and showRewardedAd resolve to the presenter's
            // members. The dialog therefore shows the remote-config amount, not this activity's
            // pendingReward field. While rewardAdDialogCount is at or below the threshold the user
            // is asked to confirm; above it, the ad is shown directly with false.
            presenter.apply {
                val playsCount = dataManager.preferences.rewardAdDialogCount
                if (playsCount <= AppConfig.rewardPlaysThreshold()) {
                    view?.confirmRewardedAd(pendingReward)
                } else {
                    showRewardedAd(false)
                }
            }
        }
        rate_button.setOnClickListener { AccessChecks.openMarketPage(this) }
        back_menu.setOnClickListener { onBackPressed() }

        // This runs last so it overrides the visibility that showCoinReward or showContinueButton
        // set earlier in onCreate.
        if (!AccessChecks.isAllowed(this)) {
            continue_game_button.visibility = View.GONE
            points_reward_button.visibility = View.GONE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null match counts as already updated. That is true once the duel was reported, and
        // also for runs that had no match at all, where restoring it leaves match null anyway.
        outState.putBoolean("match_already_updated", match == null)
        outState.putParcelable("updated_match", updatedMatch)
        outState.putParcelable(presenter.goalKey, presenter.goal)
    }

    /**
     * Facebook results go through the callback manager. The Twitter intents use the same
     * SHARE_REQUEST_CODE, so a RESULT_OK with that code is counted as a tweet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fbManager = socialShare.get()
        fbManager.callbackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == fbManager.SHARE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // share via Twitter
            fbManager.analytics.postScoreTweeted()
        }
    }

    override fun onDestroy() {
        // The view is detached before super so the presenter stops calling into an activity that
        // is being destroyed.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen(this, "Lost")
    }

    /**
     * A duel that ended during this screen goes back to the caller as the match extra. Every other
     * case is reported as canceled.
     */
    override fun onBackPressed() {
        val m = updatedMatch
        if (m == null) {
            // no ended duel match to give back
            setResult(Activity.RESULT_CANCELED)
        } else {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("match", m)
            })
        }
        finishWithTransition()
    }

    /**
     * overridePendingTransition has to follow finish so the exit animation replaces the default
     * one.
     */
    private fun finishWithTransition() {
        finish()
        overridePendingTransition(R.anim.nothing, R.anim.lost_out)
    }

    /**
     * This can run more than once over the activity's life. The match and pendingScore checks are
     * what keep a completed report from being sent again.
     */
    override fun onConnected(bundle: Bundle?) {
        super.onConnected(bundle)

        match?.let { match ->
            val lostScoreCallback = { result: TurnBasedMultiplayer.UpdateMatchResult ->
                val ds = DuelSkeleton.unpersist(result.match.data)
                if (ds.isEnded) {
                    // duel ended => keep the match to give it back when closing
                    this@LostActivity.updatedMatch = result.match
                }
                // reset so the match is not updated again later
                this@LostActivity.match = null
            }
            // With no data yet, this player finished first and stores only their own score as
            // player 1.
            if (match.data == null) {
                // none of the players has finished
                val data = DuelSkeleton(playerScore).persist()
                // With no auto-match slot left, the turn goes to whichever of the first two
                // participants is not pending. Otherwise null. Only participants 0 and 1 count.
                val pendingParticipantId: String? = if (match.availableAutoMatchSlots == 0) {
                    // the pending participant is the other one
                    if (match.pendingParticipantId == match.participants[0].participantId) {
                        match.participants[1].participantId
                    } else {
                        match.participants[0].participantId
                    }
                } else {
                    null
                }
                // The next turn goes to pendingParticipantId, or to an auto-match slot when it is
                // null.
                Games.TurnBasedMultiplayer.takeTurn(googleApiClient, match.matchId, data, pendingParticipantId)
                        .setResultCallback(FunctionResultCallback(lostScoreCallback))
            } else {
                // the game has already started, this player is the second one who finishes
                val ds = DuelSkeleton.unpersist(match.data).apply { player2_score = playerScore }
                val results = ArrayList<ParticipantResult>()
                // id1 receives the outcome of player1_score and id2 the outcome of this player's
                // score. It is this player's turn, so this player is the pending participant.
                val id2 = match.pendingParticipantId
                // Whichever of the first two participant ids is not this player is taken as player
                // 1.
                val id1 = if (match.participantIds[0] == id2) match.participantIds[1] else match.participantIds[0]

                // The third ParticipantResult argument is the placing. A win ranks 1 and a loss
                // ranks 2, and a draw gives both players 1.
                fun player1Wins() {
                    results.apply {
                        add(ParticipantResult(id1, ParticipantResult.MATCH_RESULT_WIN, 1))
                        add(ParticipantResult(id2, ParticipantResult.MATCH_RESULT_LOSS, 2))
                    }
                }

                fun player2Wins() {
                    results.apply {
                        add(ParticipantResult(id1, ParticipantResult.MATCH_RESULT_LOSS, 2))
                        add(ParticipantResult(id2, ParticipantResult.MATCH_RESULT_WIN, 1))
                    }
                }

                fun draw() {
                    results.apply {
                        add(ParticipantResult(id1, ParticipantResult.MATCH_RESULT_TIE, 1))
                        add(ParticipantResult(id2, ParticipantResult.MATCH_RESULT_TIE, 1))
                    }
                }

                // Example: player1_score 12 against playerScore 9 calls player1Wins. 12 against 12
                // is a draw, and 12 against 15 calls player2Wins.
                val player1Score = ds.player1_score
                if (player1Score == playerScore) {
                    // draw
                    draw()
                } else if (player1Score > playerScore) {
                    // player 1 win
                    player1Wins()
                } else {
                    // player 2 win
                    player2Wins()
                }
                // This sends the data with both scores plus the results, which ends the match for
                // both players.
                Games.TurnBasedMultiplayer.finishMatch(googleApiClient, match.matchId, ds.persist(), results)
                        .setResultCallback(FunctionResultCallback(lostScoreCallback))
            }
        }

        // submit the pending score, if any
        val score = dataManager.dispatcher.pendingScore
        score?.let {
            // The score goes to the leaderboard chosen by the game mode.
            Games.Leaderboards.submitScore(googleApiClient, getString(gameMode.leaderBoardResId), score)

            // The larger of the server and local totals is kept, then this score is added.
            // Example: server 120, local 100, score 15 sets 120, adds to reach 135, submits 135
            // and animates by 15.
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(googleApiClient, getString(R.string.leaderboard_scores_cumules))
                    .setResultCallback { result ->
                        val cumulativeScore = result.score?.rawScore ?: 0L
                        if (cumulativeScore > dataManager.preferences.getCumulativeScore()) {
                            dataManager.preferences.setCumulativeScore(cumulativeScore)
                        }
                        dataManager.preferences.addCumulativeScore(score)
                        // Runs later, inside the callback, so isConnected() is checked again before
                        // submitting.
                        if (googleApiClient.isConnected()) {
                            Games.Leaderboards.submitScore(googleApiClient, getString(R.string.leaderboard_scores_cumules), dataManager.preferences.getCumulativeScore())
                        }
                        updateTotalScore(dataManager.preferences.getCumulativeScore(), score)
                    }

            // The games-played event and every game-count achievement advance on each submitted
            // score.
            Games.Events.increment(googleApiClient, getString(R.string.event_nombre_de_parties))

            Games.Achievements.increment(googleApiClient, getString(R.string.achievement_5_parties))
            Games.Achievements.increment(googleApiClient, getString(R.string.achievement_10_parties))
            Games.Achievements.increment(googleApiClient, getString(R.string.achievement_20_parties))
            Games.Achievements.increment(googleApiClient, getString(R.string.achievement_50_parties))
            Games.Achievements.increment(googleApiClient, getString(R.string.achievement_100_parties))
            Games.Achievements.increment(googleApiClient, getString(R.string.achievement_200_parties))
            Games.Achievements.increment(googleApiClient, getString(R.string.achievement_500_parties))

            // Every threshold the score reaches is unlocked again, not only new ones. Example: a
            // score of 23 unlocks 3, 5, 7, 10, 15 and 20.
            if (score >= 3) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_3))
            }
            if (score >= 5) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_5))
            }
            if (score >= 7) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_7))
            }
            if (score >= 10) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_10))
            }
            if (score >= 15) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_15))
            }
            if (score >= 20) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_20))
            }
            if (score >= 25) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_25))
            }
            if (score >= 30) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_30))
            }
            if (score >= 35) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_35))
            }
            if (score >= 40) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_40))
            }
            if (score >= 45) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_45))
            }
            if (score >= 50) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_50))
            }
            if (score >= 60) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_60))
            }
            if (score >= 70) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_70))
            }
            if (score >= 80) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_80))
            }
            if (score >= 90) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_90))
            }
            if (score >= 100) {
                Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_score_100))
            }

            dataManager.dispatcher.pendingScore = null
        }

        // A reward earned while disconnected is granted now, then zeroed so it is not granted
        // twice.
        if (pendingReward > 0) {
            showMorePointsReward(pendingReward)
            pendingReward = 0
        }
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        super.onConnectionFailed(result)
    }

    // ----- Interface -----

    override fun setRewardButtonEnabled(enabled: Boolean) {
        points_reward_button.isEnabled = enabled
    }

    /**
     * While the ad is preparing, the button shows the loading text. Otherwise it shows the reward
     * amount.
     */
    override fun setAdState(preparing: Boolean, reward: Long) {
        if (preparing) {
            points_reward_button.text = getString(R.string.lost_game_reward_loading)
        } else {
            points_reward_button.text = getString(R.string.lost_game_reward, reward)
        }
    }

    /**
     * The cost argument is written into the reward label and the button is revealed. onCreate
     * passes the remote-config reward value here.
     */
    override fun showCoinReward(cost: Long) {
        points_reward_button.text = getString(R.string.lost_game_reward, cost)
        points_reward_button.visibility = View.VISIBLE
    }

    override fun showContinueButton() {
        continue_game_button.visibility = View.VISIBLE
    }

    override fun showAdLoading() {
        // The first call creates the dialog through the Lazy. Later calls reuse the same instance,
        // and hideAdLoading dismisses it.
        with(waitingDialog.get()) {
            waitingText.text = context.getText(R.string.rewarded_ad_loading)
            show()
        }
    }

    override fun hideAdLoading() {
        waitingDialog.get().dismiss()
    }

    /**
     * Example: server 200, local 180, value 25 raises local to 200, adds to reach 225, submits 225
     * and animates by 25. The button is marked granted and disabled at once, before that callback
     * runs.
     */
    override fun showMorePointsReward(value: Long) {
        // When not connected, the reward is kept in pendingReward and granted from onConnected.
        if (googleApiClient.isConnected()) {
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(googleApiClient, getString(R.string.leaderboard_scores_cumules))
                    .setResultCallback { result ->
                        val cumulativeScore = result.score?.rawScore ?: 0L
                        if (cumulativeScore > this@LostActivity.dataManager.preferences.getCumulativeScore()) {
                            this@LostActivity.dataManager.preferences.setCumulativeScore(cumulativeScore)
                        }
                        // Here the reward is added to the larger of the two totals, the same way
                        // onConnected adds a finished score.
                        this@LostActivity.dataManager.preferences.addCumulativeScore(value)
                        Games.Leaderboards.submitScore(googleApiClient, getString(R.string.leaderboard_scores_cumules), this@LostActivity.dataManager.preferences.getCumulativeScore())
                        updateTotalScore(this.dataManager.preferences.getCumulativeScore(), value)
                    }
            // After granting, the button shows the granted text and is disabled through
            // setRewardButtonEnabled(false).
            points_reward_button.text = getString(R.string.lost_game_reward_granted)
            setRewardButtonEnabled(false)
        } else {
            // store pending bonus to give it when connected into Google Play Services
            pendingReward = value
        }
    }

    /**
     * Shown when no rewarded ad could be obtained. It has only a close button.
     */
    override fun showAdNotAvailable() {
        val message = getString(R.string.rewarded_ad_not_available_desc)
        alert(message, getString(R.string.rewarded_ad_not_available_title)) {
            positiveButton(R.string.close) {}
        }.show()
    }

    override fun confirmRewardedAd(cost: Long) {
        val message = getString(R.string.lost_game_ask_reward_desc, cost)
        alert(message, getString(R.string.lost_game_ask_reward_title, cost)) {
            // Only yes starts the ad through the presenter. No just closes the dialog.
            positiveButton(R.string.yes) { presenter.showRewardedAd(true) }
            negativeButton(R.string.no) {}
            build()
        }.show()
    }

    /**
     * A null or 0 delta sets the total directly. Any other delta animates the total by that many
     * points.
     */
    fun updateTotalScore(totalScore: Long, playerScore: Long?) {
        if (playerScore == null || playerScore == 0L) {
            score_total.setTotalScore(totalScore)
        } else {
            score_total.animateScore(totalScore, playerScore)
        }
    }

    override fun showContinueGame() {
        // The caller receives is_second_chance=true. A later LostActivity launched with that extra
        // shows only the coin reward and marks the ad as already shown.
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("is_second_chance", true)
        })
        finishWithTransition()
    }

    // ----- Private -----

    /** Share the given score on Facebook. */
    private fun shareOnFacebook(score: Long) {
        val fbManager = socialShare.get()
        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            val hashTag = ShareHashtag.Builder().setHashtag(fbManager.remoteConfig.getString(AppConfig.shareHashtag())).build()

            val url = fbManager.remoteConfig.getString(AppConfig.shareScoreUrl())

            val content = ShareLinkContent.Builder().setContentUrl(Uri.parse(FacebookShareManager.formatScore(url, score)))
                    .setShareHashtag(hashTag)
                    .build()

            fbManager.shareDialog.show(content)
        }
    }

    /** Share the given score on Twitter. */
    private fun shareOnTwitter(score: Long) {
        val fbManager = socialShare.get()
        val template = fbManager.remoteConfig.getString(AppConfig.tweetScoreText())
        // A literal backslash-n in the remote-config template becomes a real line break.
        val text = FacebookShareManager.formatScore(template, score).replace("\\n", "\n")
        var sharingPerformed = false
        // first try the intent for Twitter for Android
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
            `package` = "com.twitter.android"
        }
        try {
            // The activity is started from fbManager.activity with SHARE_REQUEST_CODE. Its result
            // comes back through onActivityResult, which posts the tweet analytics.
            fbManager.activity.startActivityForResult(intent, fbManager.SHARE_REQUEST_CODE)
            // no need to notify here it will be done in on activity result with the Twitter app
            sharingPerformed = true
        } catch (ignored: Exception) {
            // fall back to alternate method
        }

        if (!sharingPerformed) {
            // Twitter app not available: use the web intent
            val url = "https://twitter.com/intent/tweet?text=%s"
            // The URL-encoded text replaces the %s in the tweet URL.
            val formattedUrl = String.format(url, FacebookShareManager.encodeUrl(text))
            val intent2 = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(formattedUrl)
            }
            try {
                fbManager.activity.startActivityForResult(intent2, fbManager.SHARE_REQUEST_CODE)
            } catch (ignored: Exception) {
                // failed also to start alternate method, show a toast
                val message = fbManager.activity.getString(R.string.twitter_impossible)
                Toast.makeText(fbManager.activity, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object
}
