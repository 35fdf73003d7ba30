/*
 * Connects TestCordovaActivity's thirteen Button fields to views btn_1 through btn_13 and gives
 * each view a debounced click listener that calls gotoCdv with the clicked view. Each button's
 * view reference is kept in a private field so unbind can detach its listener later. The
 * constructor performs all lookups at once and throws if any id is missing from the layout. unbind
 * reverses this work and may be called only once, after which the activity's fields are null.
 */
package com.norronex.activity.preview;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class TestCordovaActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses it as the already-cleared flag.
   */
  private TestCordovaActivity target;

  /**
   * Held only so unbind can remove the listener set on each view. The activity's typed fields are
   * nulled separately.
   */
  private View btn1View;
  private View btn2View;
  private View btn3View;
  private View btn4View;
  private View btn5View;
  private View btn6View;
  private View btn7View;
  private View btn8View;
  private View btn9View;
  private View btn10View;
  private View btn11View;
  private View btn12View;
  private View btn13View;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  public TestCordovaActivity_ViewBinding(TestCordovaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it. They call the activity
   * directly, not through this binding.
   */
  public TestCordovaActivity_ViewBinding(final TestCordovaActivity target, View source) {
    this.target = target;

    // A single local is reused for each button: look up the view, cast it into the activity's
    // field, remember it, then attach the listener.
    View view;
    // The message string names both the field and the method, so a failed lookup reports which
    // binding needed the id.
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'mBtn1' and method 'gotoCdv'");
    // castView throws if the view found for btn_1 is not a Button.
    target.mBtn1 = Utils.castView(view, R.id.btn_1, "field 'mBtn1'", Button.class);
    btn1View = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs, which keeps rapid
    // repeats from starting gotoCdv more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCdv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'mBtn2' and method 'gotoCdv'");
    target.mBtn2 = Utils.castView(view, R.id.btn_2, "field 'mBtn2'", Button.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCdv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "field 'mBtn3' and method 'gotoCdv'");
    target.mBtn3 = Utils.castView(view, R.id.btn_3, "field 'mBtn3'", Button.class);
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCdv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_4, "field 'mBtn4' and method 'gotoCdv'");
    target.mBtn4 = Utils.castView(view, R.id.btn_4, "field 'mBtn4'", Button.class);
    btn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCdv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_5, "field 'mBtn5' and method 'gotoCdv'");
    target.mBtn5 = Utils.castView(view, R.id.btn_5, "field 'mBtn5'", Button.class);
    btn5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCdv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_6, "field 'mBtn6' and method 'gotoCdv'");
    target.mBtn6 = Utils.castView(view, R.id.btn_6, "field 'mBtn6'", Button.class);
    btn6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCdv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_7, "field 'mBtn7' and method 'gotoCdv'");
    target.mBtn7 = Utils.castView(view, R.id.btn_7, "field 'mBtn7'", Button.class);
    btn7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCdv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_8, "field 'mBtn8' and method 'gotoCdv'");
    target.mBtn8 = Utils.castView(view, R.id.btn_8, "field 'mBtn8'", Button.class);
    btn8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCdv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_9, "field 'mBtn9' and method 'gotoCdv'");
    target.mBtn9 = Utils.castView(view, R.id.btn_9, "field 'mBtn9'", Button.class);
    btn9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCdv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_10, "field 'mBtn10' and method 'gotoCdv'");
    target.mBtn10 = Utils.castView(view, R.id.btn_10, "field 'mBtn10'", Button.class);
    btn10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCdv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_11, "field 'mBtn11' and method 'gotoCdv'");
    target.mBtn11 = Utils.castView(view, R.id.btn_11, "field 'mBtn11'", Button.class);
    btn11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCdv(p0);
      }
    });
    // btn_12 and btn_13 get the same listener as the others. gotoCdv itself decides that they open
    // web pages instead of page ids.
    view = Utils.findRequiredView(source, R.id.btn_12, "field 'mBtn12' and method 'gotoCdv'");
    target.mBtn12 = Utils.castView(view, R.id.btn_12, "field 'mBtn12'", Button.class);
    btn12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCdv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_13, "field 'mBtn13' and method 'gotoCdv'");
    target.mBtn13 = Utils.castView(view, R.id.btn_13, "field 'mBtn13'", Button.class);
    btn13View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCdv(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local first lets the field be cleared before the per-field cleanup below.
    TestCordovaActivity target = this.target;
    // Calling unbind twice ends here with an exception instead of a null dereference later.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops them from holding views after unbinding. Any later use
    // of mBtn1 through mBtn13 sees null.
    target.mBtn1 = null;
    target.mBtn2 = null;
    target.mBtn3 = null;
    target.mBtn4 = null;
    target.mBtn5 = null;
    target.mBtn6 = null;
    target.mBtn7 = null;
    target.mBtn8 = null;
    target.mBtn9 = null;
    target.mBtn10 = null;
    target.mBtn11 = null;
    target.mBtn12 = null;
    target.mBtn13 = null;

    // Listeners are removed before the references are dropped, so a click on a view that is still
    // attached can no longer call into the activity.
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
    btn4View.setOnClickListener(null);
    btn4View = null;
    btn5View.setOnClickListener(null);
    btn5View = null;
    btn6View.setOnClickListener(null);
    btn6View = null;
    btn7View.setOnClickListener(null);
    btn7View = null;
    btn8View.setOnClickListener(null);
    btn8View = null;
    btn9View.setOnClickListener(null);
    btn9View = null;
    btn10View.setOnClickListener(null);
    btn10View = null;
    btn11View.setOnClickListener(null);
    btn11View = null;
    btn12View.setOnClickListener(null);
    btn12View = null;
    btn13View.setOnClickListener(null);
    btn13View = null;
  }
}
