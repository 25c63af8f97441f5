/*
 * Runs one game round and serves as the view for the injected GamePresenter. onCreate reads a
 * GameMode from the intent, hands that mode's question set to the presenter and starts it. Three
 * QuestionViews are stacked in keywords_layout, and a tap on the second or third view starts a
 * result-circle animation. When that animation ends, the score grows and the next question
 * animates in, or the round ends. A lost round goes through showInterstitial, onDismissed and a
 * LostActivity opened with request 55556, whose result either closes this screen or restarts the
 * round. The score, the second-chance flag and the question index are kept across recreation
 * through the saved-state Bundle.
 */
package fr.melteza.plusoumoins.ui.game

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast

import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch

import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.AnalyticsTracker
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.data.model.Duel
import fr.melteza.plusoumoins.data.model.GameAction
import fr.melteza.plusoumoins.data.model.GameMode
import fr.melteza.plusoumoins.data.model.Question
import fr.melteza.plusoumoins.feature.AnimationListenerAdapter
import fr.melteza.plusoumoins.feature.InterstitialAds
import fr.melteza.plusoumoins.feature.ShareScreenshot
import fr.melteza.plusoumoins.ui.base.BaseActivity
import fr.melteza.plusoumoins.ui.game.view.QuestionView
import fr.melteza.plusoumoins.ui.lost.LostActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_game.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.yesButton

/**
 * It implements InterstitialAds.DismissListener so adManager can call onDismissed, which opens the
 * lost screen.
 */
class GameActivity : BaseActivity(), InterstitialAds.DismissListener, GameView
{
	@Inject lateinit var presenter: GamePresenter
	@Inject lateinit var dataManager: DataManager
	@Inject lateinit var adManager: InterstitialAds
	@Inject lateinit var analytics: AnalyticsTracker

	// Assigned from the "game_mode" extra in onCreate. onStart, onDismissed and every QuestionView
	// read it, so it must be set before any of them run.
	private lateinit var gameMode: GameMode

	// Starts from the intent extra, is replaced by the saved value on recreation and by the
	// LostActivity result, and is passed back to LostActivity in onDismissed.
	private var isSecondChance = false

	private lateinit var firstQuestionView: QuestionView
	private lateinit var secondQuestionView: QuestionView
	private lateinit var thirdQuestionView: QuestionView

	private val TAG = "GameActivity"
	// Keys into the saved-state Bundle. The score is also sent to LostActivity under the same
	// "player1_score" string as an extra.
	private val scoreKey = "player1_score"
	private val keywordIndexKey = "keyword_index"


	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_game)
		component().injectGameActivity(this)
		presenter.attachView(this)

		// The mode must be known before the question set is chosen below.
		gameMode = intent.getSerializableExtra("game_mode") as GameMode
		presenter.gameMode = gameMode

		// Any other mode leaves presenter.questions untouched here.
		when (gameMode)
		{
			GameMode.GOOGLE_SEARCHES        -> {
				presenter.questions = presenter.dataManager.dataStore.keywordQuestions
			}
			GameMode.TWITTER_FOLLOWER       -> {
				presenter.questions = presenter.dataManager.dataStore.twitterQuestions
			}
			GameMode.YOUTUBE_SUBSCRIBERS    -> {
				presenter.questions = presenter.dataManager.dataStore.youtubeQuestions
			}
			GameMode.INSTAGRAM_FOLLOWERS    -> {
				presenter.questions = presenter.dataManager.dataStore.instagramQuestions
			}
			else -> {}
		}

		presenter.duel = intent.getParcelableExtra<Duel?>("duel")
		presenter.turnBasedMatch = intent.getParcelableExtra<TurnBasedMatch?>("match")
		isSecondChance = intent.getBooleanExtra("is_second_chance", false)

		// This runs after the extras are read, so a saved flag overrides the intent's value. A
		// missing saved flag falls back to the intent's value.
		if (savedInstanceState != null)
		{
			// restore score, second chance and index of the current keyword
			presenter.score = savedInstanceState.getLong(scoreKey, 0L)
			isSecondChance = savedInstanceState.getBoolean("is_second_chance", isSecondChance)
			// The index is written onto the question set chosen above, so this must come after the
			// when block.
			presenter.questions.questionIndex = savedInstanceState.getInt(keywordIndexKey, 0)
			score.text = "${presenter.score}"
		}

		// With no questions the screen closes before the ad listener is registered or the
		// presenter is started.
		if (presenter.hasNoQuestions())
		{
			finish()
			return
		}

		adManager.onInterstitialDismissed = this
		adManager.computeShouldShow()

		// continueGame is true only when the activity is being recreated from saved state.
		presenter.start(continueGame = savedInstanceState != null)

		screenshot.setOnClickListener {
			this@GameActivity.onScreenshotClicked()
		}
	}


	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
	{
		super.onActivityResult(requestCode, resultCode, data)

		// 55556 is the request code used when onDismissed opens LostActivity.
		if (requestCode == 55556)
		{
			// A returned match goes back to this screen's caller, and the screen closes.
			if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("match"))
			{
				val intent = Intent()
				intent.putExtra("match", data.getParcelableExtra<TurnBasedMatch?>("match"))
				setResult(Activity.RESULT_OK, intent)
				finish()
			}
			else if (resultCode == Activity.RESULT_OK && !presenter.hasNoQuestions())
			{
				// restart mode
				if (data != null && data.hasExtra("is_second_chance"))
				{
					isSecondChance = true
					presenter.restart(continueGame = true)
				}
				else
				{
					isSecondChance = false
					presenter.restart(continueGame = false)
				}

				adManager.computeShouldShow()
			}
			else
			{
				// LostActivity was cancelled or no questions are left, so the screen closes in
				// either case.
				if (presenter.hasNoQuestions()) timber.log.Timber.w(TAG + " - onActivityResult - keywords.size == 0")
				finish()
			}
		}
		else if (requestCode == ShareScreenshot.SHARE_SCREENSHOT_REQUEST_CODE)
		{
			// After a share, the screenshot button is enabled again and its label hidden.
			showScreenshot()
		}
	}


	override fun onSaveInstanceState(outState: Bundle?)
	{
		// save instance state to save score, second chance and index of the current keyword
		outState?.putLong(scoreKey, presenter.score)
		outState?.putBoolean("is_second_chance", isSecondChance)
		outState?.putInt(keywordIndexKey, presenter.questions.questionIndex)
		super.onSaveInstanceState(outState)
	}


	override fun onDestroy()
	{
		presenter.detachView()
		super.onDestroy()
	}


	override fun onStart()
	{
		super.onStart()
		analytics.trackScreen(this, "Game ${gameMode.title}")
	}


	override fun onBackPressed()
	{
		// A duel or a match blocks leaving. Otherwise a score above 0 asks for confirmation, and a
		// score of 0 exits at once.
		if (presenter.duel != null || presenter.turnBasedMatch != null) presenter.view?.showExitImpossible()
		else
		{
			if (presenter.score > 0) presenter.view?.confirmExit()
			else presenter.view?.exitGame()
		}
	}


	public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == ShareScreenshot.PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
		{
			// If request is cancelled, the result arrays are empty.
			if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				// permission was granted
				presenter.shareScreenshot(this)
			}
			else
			{
				// permission denied
				showScreenshot()
			}
		}
	}


	// The success circle zooms out and is hidden before the caller's continuation runs.
	override fun animateOut(onAnimationEndCallback: () -> Unit)
	{
		var animation = AnimationUtils.loadAnimation(this, R.anim.zoom_out)
		animation.setAnimationListener(object : AnimationListenerAdapter()
		{
			override fun onAnimationEnd(animation: Animation)
			{
				success_circle.visibility = View.GONE
				onAnimationEndCallback()
			}
		})
		success_circle.startAnimation(animation)
	}


	override fun hideErrorCircle()
	{
		error_circle.visibility = View.GONE
	}


	override fun showVersusCircle()
	{
		// The circle is made visible only once its appearance animation has ended.
		var  animation = AnimationUtils.loadAnimation(this, R.anim.circle_apparition)
		animation.setAnimationListener(object : AnimationListenerAdapter()
		{
			override fun onAnimationEnd(animation: Animation)
			{
				versus_circle.visibility = View.VISIBLE
			}
		})
		versus_circle.startAnimation(animation)
	}


	override fun showHighScore(highScore: Long)
	{
		high_score.text = getString(R.string.game_high_score, highScore)
	}


	override fun resetScore()
	{
		score.text = "0"
	}


	override fun showScore(score: Long, onAnimationEndCallback: () -> Unit)
	{
		// The text is set before the animation starts, so the animated label already shows the new
		// value.
		this.score.text = "$score"
		var animation = AnimationUtils.loadAnimation(this, R.anim.score)
		animation.setAnimationListener(object: AnimationListenerAdapter()
		{
			override fun onAnimationEnd(animation: Animation)
			{
				onAnimationEndCallback()
			}
		})
		this.score.startAnimation(animation)
	}


	override fun removeQuestions()
	{
		keywords_layout.removeAllViews()
	}


	override fun showQuestions(q1: Question, q2: Question, q3: Question)
	{
		// The first view gets no keywordUnit and no callbacks, so it cannot be answered. Each
		// later view takes the previous question's subject as its keywordUnit.
		firstQuestionView = QuestionView(
			context = this,
			question = q1,
			gameMode = gameMode
		)

		secondQuestionView = QuestionView(
			context = this,
			question = q2,
			keywordUnit = q1.subject,
			gameMode = gameMode
		)
		secondQuestionView.callback = {
			this@GameActivity.showAnswerFeedback(it)
		}
		// Once an answer is tapped, screenshots stay disabled until showScreenshot.
		secondQuestionView.onButtonClickCallback = {
			this@GameActivity.hideScreenshot()
		}

		thirdQuestionView = QuestionView(
			context = this,
			question = q3,
			keywordUnit = q2.subject,
			gameMode = gameMode
		)
		thirdQuestionView.callback = {
			showAnswerFeedback(it)
		}
		thirdQuestionView.onButtonClickCallback = {
			hideScreenshot()
		}

		keywords_layout.addView(firstQuestionView)
		keywords_layout.addView(secondQuestionView)
		keywords_layout.addView(thirdQuestionView)
	}


	// Only one view is appended at the bottom. It replaces thirdQuestionView after animateIn has
	// moved the other references up.
	override fun showQuestionWithSubject(thirdQuestion: Question, secondQuestionSubject: String)
	{
		thirdQuestionView = QuestionView(
			context = this,
			question = thirdQuestion,
			keywordUnit = secondQuestionSubject,
			gameMode = gameMode
		)
		thirdQuestionView.callback = {
			showAnswerFeedback(it)
		}
		thirdQuestionView.onButtonClickCallback = {
			hideScreenshot()
		}
		keywords_layout.addView(thirdQuestionView)
	}


	override fun confirmExit()
	{
		alert(
			message = getString(R.string.alert_end_game_desc),
			title = getString(R.string.alert_end_game_title)
		)
		{
			yesButton {
				this@GameActivity.finish()
			}
			noButton {}
		}.show()

	}


	override fun exitGame()
	{
		finish()
	}


	override fun showExitImpossible()
	{
		val txt = getString(R.string.game_exit_duel_impossible)
		Toast.makeText(this, txt, Toast.LENGTH_SHORT).show()
	}


	override fun showScoreBar()
	{
		score_bar.visibility = View.VISIBLE
	}


	override fun animateResult(onAnimationEndCallback: () -> Unit)
	{
		val animation = AnimationUtils.loadAnimation(this, R.anim.fade_out)
		animation.setAnimationListener(object : AnimationListenerAdapter()
		{
			override fun onAnimationEnd(animation: Animation)
			{
				score_bar.visibility = View.GONE
				onAnimationEndCallback()
			}
		})
		score_bar.startAnimation(animation)
	}


	override fun showInterstitial(playerScore: Long)
	{
		// The score is stored in the dispatcher because onDismissed reads it from there, not from
		// this call.
		dataManager.dispatcher.pendingScore = playerScore
		timber.log.Timber.d("showInterstitial")
		if (adManager.shouldShow)
		{
			// If no ad is due, or the ad is not ready, onDismissed is called directly with
			// openAfterInterstitial false, so the lost screen still opens.
			if (com.adincube.sdk.AdinCube.Interstitial.isReady(adManager.activity))
			{
				timber.log.Timber.d("AdinCube.Interstitial.show")
				com.adincube.sdk.AdinCube.Interstitial.show(adManager.activity)
			}
			else
			{
				timber.log.Timber.d("callback(false)")
				adManager.onInterstitialDismissed.onDismissed(openAfterInterstitial = false)
			}
		}
		else
		{
			timber.log.Timber.d("callback(false)")
			adManager.onInterstitialDismissed.onDismissed(openAfterInterstitial = false)
		}
	}


	override fun onDismissed(openAfterInterstitial: Boolean)
	{
		val intent = Intent(this, LostActivity::class.java)
		// A null pending score is sent as 0.
		intent.putExtra("player1_score", dataManager.dispatcher.pendingScore ?: 0L)
		intent.putExtra("open_after_interstitial", openAfterInterstitial)
		intent.putExtra("is_second_chance", isSecondChance)
		intent.putExtra("game_mode", gameMode)
		// Both a duel and a match set "from_duel". Only a match is attached as its own extra.
		if (presenter.duel != null)
		{
			intent.putExtra("from_duel", true)
		}
		else if (presenter.turnBasedMatch != null)
		{
			intent.putExtra("from_duel", true)
		}
		if (presenter.turnBasedMatch != null)
		{
			intent.putExtra("match", presenter.turnBasedMatch)
		}
		startActivityForResult(intent, 55556)
	}


	// When the animation ends, the top view is removed and the view references move up one place.
	// After that, thirdQuestionView still points at the same view as secondQuestionView until
	// showQuestionWithSubject replaces it.
	override fun animateIn(onAnimationEndCallback: () -> Unit)
	{
		val animation = AnimationUtils.loadAnimation(this, R.anim.next_keyword)
		animation.setAnimationListener(object : AnimationListenerAdapter()
		{
			// This guard makes the removal and reference shift run at most once per animation,
			// even if onAnimationEnd is delivered again.
			private var ended = false

			override fun onAnimationEnd(animation: Animation)
			{
				if (ended) return
				keywords_layout.removeViewAt(0)
				keywords_layout.clearAnimation()
				showScreenshot()
				firstQuestionView = secondQuestionView
				secondQuestionView = thirdQuestionView
				ended = true
				onAnimationEndCallback()
			}
		})
		keywords_layout.startAnimation(animation)
	}


	override fun showScreenshot()
	{
		screenshot_head_lbl.alpha = 0f
		with(screenshot) {
			isEnabled = true
			alpha = 1f
		}
	}


	// Started this way, the intent carries no duel or match, so the round is solo and can be left
	// with the back button.
	companion object GameActivityLauncher
	{
		fun start(context: Context, gameMode: GameMode)
		{
			val intent = Intent(context, GameActivity::class.java)
			intent.putExtra("game_mode", gameMode)
			context.startActivity(intent)
		}
	}


	// The button fades out over 500 ms, then the label fades in over 500 ms, and the share starts
	// only after the whole set ends, about 1 s after the click.
	private fun onScreenshotClicked()
	{
		val fadeOut = ObjectAnimator.ofFloat(
			screenshot,
			"alpha",
			0f
		).setDuration(500)

		val fadeIn = ObjectAnimator.ofFloat(
			screenshot_head_lbl,
			"alpha",
			1f
		).setDuration(500)

		val animatorSet = AnimatorSet()
		animatorSet.play(fadeOut).before(fadeIn)

		animatorSet.addListener(object : AnimatorListenerAdapter()
		{
			override fun onAnimationEnd(animator: Animator)
			{
				presenter.shareScreenshot(this@GameActivity)
			}
		})
		animatorSet.start()
	}


	private fun hideVersusCircle()
	{
		versus_circle.visibility = View.GONE
	}


	// isAnswerCorrect is checked before the animation to pick the circle, and again when it ends
	// to choose what follows. A correct answer raises the score, for example from 4 to 5, and
	// showScore then chains AnimateOutCallback. A wrong answer fades the score bar and hands
	// control to ScoreSaver.
	private fun showAnswerFeedback(action: GameAction)
	{
		val animation = AnimationUtils.loadAnimation(this, R.anim.circle_result_apparition)
		animation.setAnimationListener(object: AnimationListenerAdapter()
		{
			override fun onAnimationEnd(animation: Animation)
			{
				hideVersusCircle()
				if (presenter.isAnswerCorrect(action))
				{
					presenter.score++
					presenter.view?.showScore(presenter.score, GamePresenter.AnimateOutCallback(presenter))
				}
				else
					presenter.view?.animateResult(GamePresenter.ScoreSaver(presenter))
			}
		})
		if (presenter.isAnswerCorrect(action))
		{
			with(success_circle)
			{
				visibility = View.VISIBLE
				// One animation object drives whichever circle is shown.
				startAnimation(animation)
			}
		}
		else
		{
			with(error_circle)
			{
				visibility = View.VISIBLE
				this.startAnimation(animation)
			}
		}
	}


	// The button is disabled as well as made transparent, so it cannot be clicked while an answer
	// is being shown.
	private fun hideScreenshot()
	{
		with(screenshot) {
			alpha = 0f
			isEnabled = false
		}
	}
}
