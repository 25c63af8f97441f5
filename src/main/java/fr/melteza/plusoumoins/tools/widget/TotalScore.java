/*
 * Compound view that inflates a total score line and a floating difference label. animateScore
 * first shows the old total and shows the signed difference while a score_increment animation
 * plays on the label. When the animation ends it writes the new total and hides the label.
 * initViews must run in every constructor, since both TextViews are null until it has run.
 */
package fr.melteza.plusoumoins.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.melteza.plusoumoins.R;
import fr.melteza.plusoumoins.feature.AnimationListenerAdapter;

public class TotalScore extends RelativeLayout {

    private TextView score;
    private TextView differenceScore;

    public TotalScore(Context context) {
        super(context);
        initViews();
    }

    public TotalScore(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TotalScore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.custom_view_total_score, this);

        score = (TextView) findViewById(R.id.score);
        differenceScore = (TextView) findViewById(R.id.difference_score);
    }

    public void setTotalScore(long total) {
        // The total is passed as the format argument of the lost_game_total string resource.
        score.setText(getContext().getString(R.string.lost_game_total, total));
    }

    public final void animateScore(final long newTotal, long difference) {
        // Works back to the total before this game; for example, newTotal 150 with difference 30
        // shows 120 first.
        setTotalScore(newTotal - difference);

        String scoreIncrement;
        // Positive values get an explicit plus, such as "+30". Negatives already carry "-" from
        // String.valueOf, and zero shows as "0".
        if ( difference > 0 ) {
            scoreIncrement = "+" + difference;
        } else {
            scoreIncrement = String.valueOf(difference);
        }
        differenceScore.setText(scoreIncrement);

        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.score_increment);
        // The label becomes visible only when the animation starts. At the end it turns INVISIBLE,
        // keeping its layout space, and the total jumps to newTotal.
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                differenceScore.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setTotalScore(newTotal);
                differenceScore.setVisibility(View.INVISIBLE);
            }
        });

        // Starting through post() defers the animation to the view's message queue instead of
        // running it inside this call.
        post(new Runnable() {
            @Override
            public void run() {
                differenceScore.startAnimation(animation);
            }
        });
    }
}
