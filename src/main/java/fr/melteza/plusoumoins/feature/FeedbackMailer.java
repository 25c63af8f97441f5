/*
 * Builds a mailto URI from string resources and device details, then passes it to whatever app
 * handles ACTION_VIEW, so the feedback mail opens with its fields already filled in.
 */
package fr.melteza.plusoumoins.feature;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import fr.melteza.plusoumoins.R;

import java.util.Locale;

public final class FeedbackMailer {

  public static void sendFeedbackEmail(Activity activity) {
    final String emailSubject = activity.getString(R.string.feedback_subject);
    // The format resource gets five arguments in this order: SDK level, release name, the literal
    // app version, device model and default locale.
    final String emailMessage = activity.getString(R.string.mail_helper_message,
        Build.VERSION.SDK_INT,
        Build.VERSION.RELEASE,
        "1.7.3",
        Build.MODEL,
        Locale.getDefault().toString());
    String mailContact = activity.getString(R.string.contact_email);
    String mailUri = "mailto:" + mailContact + "?subject=" + Uri.encode(emailSubject) + "&body=" + Uri.encode(emailMessage);
    final Intent emailIntent = new Intent(Intent.ACTION_VIEW);
    emailIntent.setData(Uri.parse(mailUri));
    activity.startActivity(emailIntent);
  }
}
