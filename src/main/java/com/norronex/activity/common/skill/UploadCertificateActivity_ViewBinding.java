/*
 * Binds the certificate upload form's views to the activity and routes taps on its six clickable
 * views to a single handler. One local variable is reused for every lookup, so each clickable view
 * is copied into its own private field right after it is found, which lets unbind detach each
 * listener later. The layout must be set before binding, because ButterKnife's Utils throws when
 * an id is missing or has the wrong type. unbind may run once and clears all ten bound fields.
 */
package com.norronex.activity.common.skill;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class UploadCertificateActivity_ViewBinding implements Unbinder {
    private UploadCertificateActivity target;

    /**
     * In order, these keep the certificate menu, start menu, end menu, recheck-end item, validity
     * menu and upload button for listener removal.
     */
    private View view7f0c05b1;
    private View view7f0c05b0;
    private View view7f0c05b2;
    private View view7f0c0888;
    private View view7f0c05b3;
    private View view7f0c0250;

    /**
     * Uses the window decor view as the search root, so it must run after setContentView.
     */
    public UploadCertificateActivity_ViewBinding(UploadCertificateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so that the anonymous listeners can call back into it.
     */
    public UploadCertificateActivity_ViewBinding(final UploadCertificateActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(
                source, R.id.menuCertificate, "field 'menuCertificate' and method 'onViewClicked'");
        target.menuCertificate = Utils.castView(
                view, R.id.menuCertificate, "field 'menuCertificate'", BlockMenuItem.class);
        // Stored before view is reassigned; without this copy the listener could not be cleared in
        // unbind.
        view7f0c05b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.menuStart, "field 'menuStart' and method 'onViewClicked'");
        target.menuStart = Utils.castView(view, R.id.menuStart, "field 'menuStart'", BlockMenuItem.class);
        view7f0c05b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.menuEnd, "field 'menuEnd' and method 'onViewClicked'");
        target.menuEnd = Utils.castView(view, R.id.menuEnd, "field 'menuEnd'", BlockMenuItem.class);
        view7f0c05b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // reCheckEnd is bound like the menus and also forwards to onViewClicked, so that handler
        // covers all six taps, including upload.
        view = Utils.findRequiredView(source, R.id.reCheckEnd, "field 'reCheckEnd' and method 'onViewClicked'");
        target.reCheckEnd = Utils.castView(view, R.id.reCheckEnd, "field 'reCheckEnd'", BlockMenuItem.class);

        view7f0c0888 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.menuValidity, "field 'menuValidity' and method 'onViewClicked'");
        target.menuValidity = Utils.castView(view, R.id.menuValidity, "field 'menuValidity'", BlockMenuItem.class);
        view7f0c05b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The picture layout and the three text fields take no listener, so each is found and cast
        // in one step and needs no private field.
        target.addPicLayout = Utils.findRequiredViewAsType(
                source, R.id.addPic_layout, "field 'addPicLayout'", AddPicLayout.class);
        view = Utils.findRequiredView(source, R.id.uploadBtn, "field 'uploadBtn' and method 'onViewClicked'");
        target.uploadBtn = Utils.castView(view, R.id.uploadBtn, "field 'uploadBtn'", Button.class);
        view7f0c0250 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.certificateNum = Utils.findRequiredViewAsType(
                source, R.id.certificateNum, "field 'certificateNum'", EditText.class);
        target.issuingAuthority = Utils.findRequiredViewAsType(
                source, R.id.issuingAuthority, "field 'issuingAuthority'", EditText.class);
        // The field is certificateTv but the layout id is certificateName; renaming either one
        // means changing this line.
        target.certificateTv = Utils.findRequiredViewAsType(source, R.id.certificateName, "field 'certificateTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reads and then clears the target, so a second unbind throws rather than running twice.
        UploadCertificateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.menuCertificate = null;
        target.menuStart = null;
        target.menuEnd = null;
        target.reCheckEnd = null;
        target.menuValidity = null;
        target.addPicLayout = null;
        target.uploadBtn = null;
        target.certificateNum = null;
        target.issuingAuthority = null;
        target.certificateTv = null;

        // Removing each listener drops its captured reference to the activity before the stored
        // view is released.
        view7f0c05b1.setOnClickListener(null);
        view7f0c05b1 = null;
        view7f0c05b0.setOnClickListener(null);
        view7f0c05b0 = null;
        view7f0c05b2.setOnClickListener(null);
        view7f0c05b2 = null;
        view7f0c0888.setOnClickListener(null);
        view7f0c0888 = null;
        view7f0c05b3.setOnClickListener(null);
        view7f0c05b3 = null;
        view7f0c0250.setOnClickListener(null);
        view7f0c0250 = null;
    }
}
