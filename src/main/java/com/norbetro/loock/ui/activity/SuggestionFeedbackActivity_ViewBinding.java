/*
 * Binds SuggestionFeedbackActivity's four view fields from a source view and wires two callbacks.
 * A TextWatcher on the content field forwards each onTextChanged to editTextDetailChange, and a
 * debounced click on the submit button calls suggestionFeedbackSubmit. The content view and its
 * watcher are kept so unbind can detach that exact watcher instance, and the submit button is kept
 * so its listener can be cleared. unbind can succeed only once; a second call throws
 * IllegalStateException.
 */
package com.norbetro.loock.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class SuggestionFeedbackActivity_ViewBinding implements Unbinder {
  private SuggestionFeedbackActivity target;

  private View view2131296628;

  /**
   * The same instance must be passed to removeTextChangedListener, so it is held here rather than
   * created inline.
   */
  private TextWatcher view2131296628TextWatcher;

  private View view2131296459;

  public SuggestionFeedbackActivity_ViewBinding(SuggestionFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SuggestionFeedbackActivity_ViewBinding(final SuggestionFeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mCtSuggestionFeedbackTitilebar = Utils.findRequiredViewAsType(source, R.id.ct_suggestion_feedback_titlebar, "field 'mCtSuggestionFeedbackTitilebar'", CustomTitlebar.class);
    view = Utils.findRequiredView(source, R.id.et_suggestion_feedback_content, "field 'mSuggestionFeedbackContent' and method 'editTextDetailChange'");
    target.mSuggestionFeedbackContent = Utils.castView(view, R.id.et_suggestion_feedback_content, "field 'mSuggestionFeedbackContent'", EditText.class);
    view2131296628 = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks are empty. The
    // watcher is added through a TextView cast because addTextChangedListener is declared there,
    // not on View.
    view2131296628TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam checks that the text passed in is an Editable, and throws naming the method
        // and parameter if it is not.
        target.editTextDetailChange(Utils.castParam(p0, "onTextChanged", 0, "editTextDetailChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296628TextWatcher);
    target.meEditorDetailFontCount = Utils.findRequiredViewAsType(source, R.id.id_editor_detail_font_count, "field 'meEditorDetailFontCount'", TextView.class);
    target.getmSuggestionFeedbackUserId = Utils.findRequiredViewAsType(source, R.id.et_suggestion_feedback_user_id, "field 'getmSuggestionFeedbackUserId'", EditText.class);
    // The submit button has no field in the activity, so only its listener is attached, and the
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_suggestion_feedback_submit, "method 'suggestionFeedbackSubmit'");
    view2131296459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.suggestionFeedbackSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    SuggestionFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCtSuggestionFeedbackTitilebar = null;
    target.mSuggestionFeedbackContent = null;
    target.meEditorDetailFontCount = null;
    target.getmSuggestionFeedbackUserId = null;

    ((TextView) view2131296628).removeTextChangedListener(view2131296628TextWatcher);
    // The watcher was removed from the stored view just above, using the instance added at bind
    // time, so later edits no longer call into the activity. The references are then dropped.
    view2131296628TextWatcher = null;
    view2131296628 = null;

    view2131296459.setOnClickListener(null);
    view2131296459 = null;
  }
}
