// Stand-in for the Twitter sharing helper chintan.khetiya.android.Twitter_code.Twitt_Sharing: no account is
// signed in here, so a share posts nothing and tells the user so.
package chintan.khetiya.android.Twitter_code;

import android.app.Activity;
import android.widget.Toast;

import java.io.File;

public class Twitt_Sharing {
    private final Activity activity;

    public Twitt_Sharing(Activity activity, String consumerKey, String consumerSecret) {
        this.activity = activity;
    }

    public void shareToTwitter(String text, File image) {
        Toast.makeText(activity, "Twitter: not signed in, nothing shared", Toast.LENGTH_SHORT).show();
    }
}
