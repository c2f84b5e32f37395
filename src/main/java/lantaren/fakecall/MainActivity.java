/*
 * Runs the app's home screen: a banner ad and a zooming image at the top, and four buttons that
 * each open another screen of the app, with an interstitial ad shown first when one is ready.
 * onCreate wires everything and creates and loads the interstitial before the buttons get their
 * listener, so onClick always finds it set. Closing an interstitial starts a new load through
 * loadAd, which keeps one ready for the next button press. Pressing back asks for confirmation in
 * a dialog instead of leaving at once.
 */
package lantaren.fakecall;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * The activity is itself the click listener, so the single onClick serves all four buttons and
 * tells them apart by reference.
 */
public class MainActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener{

    Button smsButton;
    Button callButton;
    Button logButton;
    Button policyButton;
    /**
     * Shared by all four button branches; it is created once in onCreate and loaded again after
     * each close.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;
ImageView animatedImage;

    @Override
    public void onBackPressed() {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder( MainActivity.this);
        // dialog title and icon
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.mipmap.ic_launcher);
        // setCancelable(false) means the back key or a tap outside cannot dismiss the dialog, so
        // one of its three buttons must be chosen.
        builder.setMessage("Do you want exit!!")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {

                    public final void onClick(DialogInterface dialog, int id)
                    {
                        finish();
                    }

                })


                .setNeutralButton("Rate Us", new DialogInterface.OnClickListener()
                {
                    public final void onClick(DialogInterface dialog, int id)
                    {
                        // Opens the store listing for this app's own package name, so the link
                        // follows whatever package the build carries.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }


                })
 .setNegativeButton("No", new DialogInterface.OnClickListener()
                {

                    // "No" only cancels the dialog and leaves the activity running.
                    public final void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }

                });
        builder.create().show();


    }

    @Override
    public void onClick(View v) {

        // Each button is matched by reference against the fields set in onCreate, and a view that
        // matches none of them does nothing. In every branch the ad is shown only if it has
        // loaded, and the target activity is started right after whether or not an ad was ready.
        if(v==callButton)
        {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            startActivity(new Intent(MainActivity.this,FakeCall.class));
        }

        else if(v==smsButton)
        {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            startActivity(new Intent(MainActivity.this,FakeSms.class));
        }

       else if(v==logButton)
        {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            startActivity(new Intent(this,FakeLog.class));
        }

        else if(v==policyButton)
        {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            startActivity(new Intent(this, Apppolicy.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView builds the window's decor, so
        // this order cannot be swapped.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        final AdView mAdView = (AdView) findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        animatedImage = (ImageView) findViewById(R.id.imv1);
        Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
        animatedImage.startAnimation(animZoomIn);
        // Tapping the animated image opens an outside store page rather than a screen of this app.
        animatedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.otherapp")));
            }
        });

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // The ad unit has to be set before the first loadAd call, so the id and listener are set
        // before loadAd runs below.
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loading again right after a close lets isLoaded be true on the next button
                // press.
                loadAd();
            }

        });
        loadAd();
        callButton=(Button)findViewById(R.id.button1);
        smsButton=(Button)findViewById(R.id.button2);
        logButton=(Button)findViewById(R.id.button3);
        policyButton=(Button)findViewById(R.id.button4);
        callButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        logButton.setOnClickListener(this);
        policyButton.setOnClickListener(this);
    }


    /**
     * Each call builds a fresh request, and interstitialAd must already exist with its ad unit
     * set.
     */
    private void loadAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

}
