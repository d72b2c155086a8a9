/*
 * Shows a cycle of help pages, each set up by showPage with a header, an image and HTML detail
 * text chosen from the HelpPage value at pageIndex. Swipes and the arrow buttons step pageIndex
 * forward or back with wrap-around. Touch listeners record in touchedImage whether a touch started
 * on the help image, and on the ABOUT page a tap on the image is split into three columns that
 * open sharing, the app's store page or a store search. The first visit marks help as shown and
 * saves settings.
 */
package app.sokoban.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.billing.SwipeGestureDetector;
import app.billing.TaskRunner;
import app.game.Settings;

import com.jchip.sokoban.collection.R;

public class HelpPageActivity extends Activity {

    /**
     * The order of these constants sets the page order, and showPage needs a case for each one.
     */
    public enum HelpPage {
        MOVE, PUSH, UNDO, MENU, TITLE_BAR, REVIEW, ABOUT
    }

    /**
     * Index into HelpPage.values(), kept in 0..6 by the modulo in nextPage and previousPage.
     */
    public int pageIndex = 0;
    /**
     * Set by the touch listeners before the gesture detector runs, so the tap callback knows
     * whether the touch hit the image.
     */
    public View touchedImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // build layout and register views from resources
        setContentView(R.layout.activity_help);

        if (!Settings.getInstance().helpShown) {
            Settings.getInstance().helpShown = true;
            TaskRunner.getInstance().saveSettings();
        }

        // full screen gesture detector
        SwipeGestureDetector gestureListener = new SwipeGestureDetector(this) {

            @Override
            public boolean onSingleTapConfirmed2(MotionEvent e) {
                // Coordinates are relative to the view that got the touch, which for taps that
                // matter is the help image.
                int x = (int) e.getX();
                int y = (int) e.getY();
                // find sections
                View page = findViewById(R.id.help_image);
                // The tap zones apply only when the touch went to the image on the ABOUT page; all
                // other taps are consumed and ignored.
                if (touchedImage == page) {
                    if (HelpPage.values()[pageIndex] == HelpPage.ABOUT) {
                        int w = page.getWidth();
                        int h = page.getHeight();
                        // With h = 400 the margin is 90, so only y from 91 to 309 counts. With w =
                        // 300 the columns are x 16..84, 116..184 and 216..284; taps in the
                        // 30-pixel gaps between them do nothing.
                        int margin = h / 4 - 10;
                        if (y > margin && y < h - margin) {
                            // detect share, store, apps
                            if (x > 0 * w / 3 + 15 && x < 1 * w / 3 - 15) {
                                // The share chooser sends the app's store page link as plain text.
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_share_title));
                                String shareMessage = "http://play.google.com/store/apps/details?id=" + getPackageName();
                                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                Intent intent = Intent.createChooser(sendIntent, getString(R.string.help_share_title));
                                try {
                                    startActivity(intent);
                                } catch (Exception ignored) {
                                    // can't access store
                                }
                            } else if (x > 1 * w / 3 + 15 && x < 2 * w / 3 - 15) {
                                // When no app can open the store URI, startActivity throws and the
                                // catch drops the tap.
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getPackageName()));
                                try {
                                    startActivity(intent);
                                } catch (Exception ignored) {
                                    // can't access store
                                }
                            } else if (x > 2 * w / 3 + 15 && x < 3 * w / 3 - 15) {
                                // Same pattern as above, but with a store search URI.
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://search?q=pub:Example+Studio"));
                                try {
                                    startActivity(intent);
                                } catch (Exception ignored) {
                                    // can't access store
                                }
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean onSwipeRight(MotionEvent e1, MotionEvent e2) {
                goPrevious(HelpPageActivity.this);
                return true;
            }

            @Override
            public boolean onSwipeLeft(MotionEvent e1, MotionEvent e2) {
                goNext(HelpPageActivity.this);
                return true;
            }
        };

        // The root view clears touchedImage, so swipes that start outside the image never count as
        // image taps.
        findViewById(android.R.id.content).getRootView().setOnTouchListener((v, event) -> {
            // pass on to recognizer
            touchedImage = null;
            return gestureListener.gestureDetector.onTouchEvent(event);
        });

        // Only this listener sets touchedImage, which is what enables the ABOUT page tap zones.
        findViewById(R.id.help_image).setOnTouchListener((v, event) -> {
            // pass on to recognizer
            touchedImage = findViewById(R.id.help_image);
            return gestureListener.gestureDetector.onTouchEvent(event);
        });

        ((TextView) findViewById(R.id.help_detail)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.help_detail)).setFocusable(false);
        ((TextView) findViewById(R.id.help_detail)).setFocusableInTouchMode(false);

        // The detail text shares the same detector, so swipes over the text also turn pages.
        findViewById(R.id.help_detail).setOnTouchListener((v, event) -> {
            // pass on to recognizer
            touchedImage = null;
            return gestureListener.gestureDetector.onTouchEvent(event);
        });

        findViewById(R.id.help_close).setOnClickListener(this::closeHelp);

        findViewById(R.id.help_arrow_left).setOnClickListener(v -> previousPage());

        findViewById(R.id.help_arrow_right).setOnClickListener(v -> nextPage());

        showPage(HelpPage.values()[pageIndex]);

    }

    /**
     * The unused View parameter lets this method serve as a click listener through a method
     * reference.
     */
    public void closeHelp(@SuppressWarnings("unused") View view) {
        finish();
    }

    /**
     * Static helpers that let the anonymous gesture detector step pages on this activity.
     */
    public static void goNext(HelpPageActivity helpPageActivity) {
        helpPageActivity.nextPage();
    }

    public static void goPrevious(HelpPageActivity helpPageActivity) {
        helpPageActivity.previousPage();
    }

    public final void previousPage() {
        // Adding the length keeps the index non-negative: from 0, (0 - 1 + 7) % 7 gives 6, which
        // is ABOUT. In nextPage the added length does not change the result, so from 6, (6 + 1 +
        // 7) % 7 gives 0.
        pageIndex = (pageIndex - 1 + HelpPage.values().length) % HelpPage.values().length;
        showPage(HelpPage.values()[pageIndex]);
    }

    public final void nextPage() {
        pageIndex = (pageIndex + 1 + HelpPage.values().length) % HelpPage.values().length;
        showPage(HelpPage.values()[pageIndex]);
    }

    public final void showPage(HelpPage page) {

        Resources r = getResources();
        // set the headline
        int header = -1;
        switch (page) {
            case MOVE: header = R.string.help_header_move; break;
            case PUSH: header = R.string.help_header_push; break;
            case MENU: header = R.string.help_header_menu; break;
            case REVIEW: header = R.string.help_header_review; break;
            case UNDO: header = R.string.help_header_undo; break;
            case ABOUT: header = R.string.help_header_about; break;
            case TITLE_BAR: header = R.string.help_header_title; break;
        }
        // Each switch starts at -1, so a page without a case keeps the current header, image or
        // text instead of setting an invalid resource.
        if (header >= 0) ((TextView)findViewById(R.id.help_header)).setText(r.getString(header));

        // set the image
        int image = -1;
        switch (page) {
            case MOVE: image = R.drawable.help_move; break;
            case PUSH: image = R.drawable.help_push; break;
            case MENU: image = R.drawable.help_menu; break;
            case REVIEW: image = R.drawable.help_review; break;
            case UNDO: image = R.drawable.help_undo; break;
            case ABOUT: image = R.drawable.help_about; break;
            case TITLE_BAR: image = R.drawable.help_title; break;
        }
        if (image >= 0) ((ImageView)findViewById(R.id.help_image)).setImageResource(image);

        // set the text
        int description = -1;
        switch (page) {
            case MOVE: description = R.string.help_detail_move; break;
            case PUSH: description = R.string.help_detail_push; break;
            case MENU: description = R.string.help_detail_menu; break;
            case REVIEW: description = R.string.help_detail_review; break;
            case UNDO: description = R.string.help_detail_undo; break;
            case TITLE_BAR: description = R.string.help_detail_title; break;
            case ABOUT: description = R.string.help_detail_about; break;
        }
        if (description >= 0) ((TextView)findViewById(R.id.help_detail)).setText(Html.fromHtml(r.getString(description)));
    }
}
