/*
 * Positions a guide overlay over the send icon. onCreate binds the views and reads the status bar
 * height, then a worker thread waits one second, reads the icon's screen position and frame, and
 * posts back to the UI thread to set the guide's margins and padding and reveal it. Tapping the
 * overlay hides it again, and tapping the icon fills the letter-spaced text view with a fixed
 * digit string. Two 3D flip helpers share the image fields: one replays a there-and-back rotation
 * of the first image on a timer, and the other rotates a view, then swaps which of two images is
 * visible and rotates that one in.
 */
package com.norbetro.loock.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.LetterSpacingTextView;
import com.norbetro.loock.view.Rotate3dAnimation;

import java.util.Timer;
import java.util.TimerTask;

public class GuideDemoActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView iv_sendMs;
    private RelativeLayout rl_guide;
    private LinearLayout ll_guide;
    LetterSpacingTextView lstv_pwd;
    private int statusBarHeight;
    /**
     * Screen coordinates of the icon, copied from location by the worker thread and read on the UI
     * thread in setGuideLocation.
     */
    private float xLocation, yLocation;   //距离左边和顶部
    /**
     * Filled by getLocationOnScreen: index 0 is x and index 1 is y.
     */
    private int[] location = new int[2];
    /**
     * The icon's bounds relative to its parent, taken from getLeft/getTop/getRight/getBottom
     * rather than from screen coordinates.
     */
    private Rect rect = new Rect();

    FrameLayout mFm;
    ImageView   mImageView1 = null;
    ImageView   mImageView2 = null;
    /**
     * Length in milliseconds of each half of the applyRotation/SwapViews flip.
     */
    int         mDuration = 500;

    /**
     * Pivot shared by applyRotation and SwapViews, set once in initView.
     */
    float       mCenterX = 0.0f;
    float       mCenterY = 0.0f;
    ImageView   mStartAnimView = null;
    /**
     * Counts completed swaps; its parity picks which image SwapViews shows.
     */
    int         mIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_demo);

        // initView must come first because the worker thread started by measureGuideLocation reads
        // iv_sendMs, and setGuideLocation later reads statusBarHeight.
        initView();
        getstatusBarHeight();
        measureGuideLocation();
        initListener();
    }

    private void initView() {
        iv_sendMs = (ImageView) findViewById(R.id.iv_sendMs);
        rl_guide = (RelativeLayout) findViewById(R.id.rl_guide);
        // The overlay stays hidden until setGuideLocation has placed it.
        rl_guide.setVisibility(View.GONE);
        ll_guide = (LinearLayout) findViewById(R.id.ll_guide);

        lstv_pwd = (LetterSpacingTextView) findViewById(R.id.lstv_pwd);

        mFm = (FrameLayout) this.findViewById(R.id.fm);
        mImageView1  = (ImageView) findViewById(R.id.iv_1);
        mImageView2  = (ImageView) findViewById(R.id.iv_2);
        // INVISIBLE keeps the second image's space in the layout while only the first is seen,
        // until SwapViews changes them.
        mImageView2.setVisibility(View.INVISIBLE);
        // Integer division happens before widening to float, so a width of 101 gives 50.0.
        mCenterX = mImageView1.getWidth()/ 2;
        mCenterY = mImageView1.getHeight() / 2;
        mStartAnimView = mImageView1;

        iv_sendMs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lstv_pwd.setText("123456");
            }
        });

    }

    private void rotateAnimHorizon() {
        // Computed as floats when the method is called, so a width of 101 gives 50.5 here.
        final float centerX = mImageView1.getWidth() / 2.0f;
        final float centerY = mImageView1.getHeight() / 2.0f;


        // The first leg runs with start and end values 0 and 180 for 1000 ms. onAnimationEnd then
        // starts a second leg from 180 back to 0 on the same image.
        final Rotate3dAnimation rotate3dAnimationX = new Rotate3dAnimation(0, 180, centerX, centerY, 0, true);
        rotate3dAnimationX.setDuration(1000);
        rotate3dAnimationX.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Rotate3dAnimation rotate3dAnimationY = new Rotate3dAnimation(180, 0, centerX, centerY, 0, true);
                rotate3dAnimationY.setDuration(1000);
                mImageView1.startAnimation(rotate3dAnimationY);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // TimerTask runs on the Timer's own thread, so it hops to the UI thread before starting an
        // animation on a view.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                GuideDemoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImageView1.startAnimation(rotate3dAnimationX);
                    }
                });
            }
        };

        Timer timer = new Timer();
        // Fires at once and then every 2000 ms, which matches the two 1000 ms legs played back to
        // back.
        timer.scheduleAtFixedRate(timerTask,0,2000);

    }

    /**
     * 设置旋转动画
     * @param view
     * @param start
     * @param end
     */
    private void applyRotation(View view, float start, float end) {
        final float centerX = mCenterX;
        final float centerY = mCenterY;

        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0.0f, true);
        rotation.setDuration(mDuration);
        // Fill-after keeps the final transform applied, so the view holds its end angle until
        // SwapViews replaces it.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // When this half ends, DisplayNextView posts SwapViews to finish the flip.
        rotation.setAnimationListener(new DisplayNextView());

        view.startAnimation(rotation);
    }


    /**
     * 获取状态栏的高度
     */
    private void getstatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when it is not found, so statusBarHeight then stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            System.out.println("hxy:statusBarHeight" + statusBarHeight);
        }
    }


    /**
     * 测量引导点位置
     */
    private void measureGuideLocation() {
        // The one-second sleep happens off the UI thread and gives layout time to place the icon
        // before its position is read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // location includes the status bar, which is why setGuideLocation subtracts
                // statusBarHeight. rect is relative to the parent.
                iv_sendMs.getLocationOnScreen(location);
                rect.left = iv_sendMs.getLeft();
                rect.top = iv_sendMs.getTop();
                rect.right = iv_sendMs.getRight();
                rect.bottom = iv_sendMs.getBottom();

                xLocation = location[0];
                yLocation = location[1];

                System.out.println("hxy:xLocation:" + xLocation + "yLocation:" + yLocation);
                System.out.println("hxy:rect.left:" + rect.left + "rect.top:" + rect.top + "rect.right" + rect.right + "rect.bottom" + rect.bottom);
                // Layout params must be changed on the UI thread, so the result is posted back
                // there.
                GuideDemoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setGuideLocation();
                    }
                });
            }
        }).start();
    }

    private void initListener() {
        rl_guide.setOnClickListener(this);

    }

    private void setGuideLocation() {
        // The cast requires ll_guide's parent to be a RelativeLayout. The margin is the icon's
        // position minus rect.top, and equal padding adds it back. For example, an icon at (600,
        // 300) with a status bar of 72 and rect.top 40 gets margins 560 and 188, and content then
        // starts at 600 and 228, which is 300 − 72.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_guide.getLayoutParams();
        //设置锚点View的左上距离
        lp.setMargins((int) xLocation - rect.top, (int) yLocation - statusBarHeight - rect.top, 0, 0);
        // Setting the params again triggers a new layout with the new margins.
        ll_guide.setLayoutParams(lp);
        //设置锚点View的上下左右的padding值
        ll_guide.setPadding(rect.top, rect.top, rect.top, rect.top);

        // Both are shown once the guide is laid out.
        rl_guide.setVisibility(View.VISIBLE);
        ll_guide.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Only rl_guide is registered with this listener, so the only effect of a tap is hiding
        // the overlay.
        switch (view.getId()){
            case R.id.rl_guide:
                rl_guide.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Listener for the first half of the flip; when that half ends, it queues the view swap.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        public void onAnimationStart(Animation animation) {

        }

        public void onAnimationEnd(Animation animation) {
            // Posting to mFm's queue runs the swap after the current animation callback returns,
            // not inside it.
            mFm.post(new SwapViews());
        }

        public void onAnimationRepeat(Animation animation) {

        }
    }

    private final class SwapViews implements Runnable {
        public void run() {
            // Both images are hidden, then one is chosen by parity: mIndex 1 shows mImageView2,
            // and 2 shows mImageView1.
            mImageView1.setVisibility(View.GONE);
            mImageView2.setVisibility(View.GONE);

            mIndex++;

            if (mIndex % 2 == 0) {
                mStartAnimView = mImageView1;
            } else {
                mStartAnimView = mImageView2;
            }
            mStartAnimView.setVisibility(View.VISIBLE);
            mStartAnimView.requestFocus();

            // The second half runs from −90 to 0 with a decelerating curve, paired with the
            // accelerating first half in applyRotation, and uses the same pivot and duration.
            Rotate3dAnimation rotation = new Rotate3dAnimation(-90, 0, mCenterX, mCenterY, 0.0f, false);
            rotation.setDuration(mDuration);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());

            mStartAnimView.startAnimation(rotation);
        }
    }
}
