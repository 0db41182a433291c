package com.dialog.suota.global;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.io.BufferedReader;
import java.io.IOException;

public class Utils {

    /**
     * Shows the progress UI and hides the form.
     */
    public static void showProgress(Context context, final View form, final View progressView, final boolean show) {
        
    	// The form and the progress view always get opposite visibility.
    	showView(form, !show);
    	animate(context, form,  !show);
    	showView(progressView, show);
    	animate(context, progressView, show);
    }

    /**
     * Shows a view
     */
    private static void showView(View view, boolean show)
    {
    	view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Animates a view
     */
    private static void animate(Context context, final View view, final boolean show)
    {
        // The fade length is the platform's short animation time.
        int shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        ViewPropertyAnimator viewPropertyAnimator = view.animate();
        viewPropertyAnimator.setDuration(shortAnimTime);
        if (show)
        	viewPropertyAnimator.alpha(1);
        else
        	viewPropertyAnimator.alpha(0);
        	
        // A view's ViewPropertyAnimator keeps one listener, so this replaces any earlier one.
        // Visibility is applied again when the fade ends.
        viewPropertyAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            	showView(view, show);
            }
        });
    }
	
    /**
     * Utility method to read data from the reader into a String.
     *
     * @param reader The reader to get characters from
     * @return Returns a string containing all the characters returned from the reader
     */
	public static String readerToString(BufferedReader reader)
    {
        // Every line gets "\n", including the last, so line endings become "\n". An empty reader
        // yields "". The reader is not closed here.
        StringBuilder out = new StringBuilder();
        String line;
        try {
			while ((line = reader.readLine()) != null) {
			    out.append(line);
			    out.append("\n");			    
			}
		} catch (IOException e) {
			// On a read error, the text read so far is returned.
			e.printStackTrace();
		}
        return out.toString();    	
    }
    
    /**
	 * 
	 * @param activity
	 * @param newFragment - what we want to replace with
	 * @param containerId - which frameLayout needs to be replaced
	 * @param addToBackStack
	 */
	public static void replaceFragment(Activity activity, Fragment newFragment, int containerId, boolean addToBackStack){
		FragmentManager fragmentManager = activity.getFragmentManager();
    	FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(containerId, newFragment);
         if(addToBackStack){
           // The back-stack entry is named after the fragment's class, so it can be popped by that
           // name.
           ft.addToBackStack(newFragment.getClass().getName());
         }
        // commit() schedules the transaction rather than running it now. It throws if the
        // activity's state has already been saved.
        ft.commit();
	}
	

}
