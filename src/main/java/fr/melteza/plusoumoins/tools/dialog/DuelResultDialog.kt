/*
 * Shows the final scores of a two-player turn-based match in a title-less dialog that cannot be
 * cancelled. The constructor decodes the match data through DuelSkeleton.unpersist, fills both
 * player columns from participants 0 and 1 and the skeleton's two scores, and starts loading the
 * avatars. Only the close button dismisses it, and show() widens the window to fill its parent's
 * width.
 */
package fr.melteza.plusoumoins.tools.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.common.images.ImageManager
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.model.DuelSkeleton
import fr.melteza.plusoumoins.tools.widget.Button3D

class DuelResultDialog(activity: Activity, match: TurnBasedMatch)
    : Dialog(activity) {

    init {
        // Setup dialog layout
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the layout draw its own shape instead of the
        // default dialog frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Back presses and outside touches do not close the dialog, so close_button is the only
        // exit.
        setCancelable(false)
        setContentView(R.layout.dialog_duel_result)

        // Get skeleton from data match
        val skeleton = DuelSkeleton.unpersist(match.data)

        // Prepare views
        val player1Image = findViewById<ImageView>(R.id.player1_image)
        val player2Image = findViewById<ImageView>(R.id.player2_image)
        val player1Pseudo = findViewById<TextView>(R.id.player1_pseudo)
        val player2Pseudo = findViewById<TextView>(R.id.player2_pseudo)
        val player1Score = findViewById<TextView>(R.id.player1_score)
        val player2Score = findViewById<TextView>(R.id.player2_score)

        // Set views data
        player1Pseudo.text = match.participants[0].displayName
        player2Pseudo.text = match.participants[1].displayName
        player1Score.text = skeleton.player1_score.toString()
        player2Score.text = skeleton.player2_score.toString()

        // Load images
        val imageManager = ImageManager.create(activity.applicationContext)
        imageManager.loadImage(player1Image, match.participants[0].iconImageUri)
        imageManager.loadImage(player2Image, match.participants[1].iconImageUri)

        // Prepare close button
        findViewById<Button3D>(R.id.close_button).setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        // The copy is taken before super.show() but assigned after it, so the shown window ends up
        // with these width and height values.
        val params = WindowManager.LayoutParams()
        params.copyFrom(window.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        super.show()
        window.attributes = params
    }
}
