/*
 * Connects the report screen's widgets to the fragment's package-visible fields and later releases
 * them. The constructor looks up each view by id inside the given source view and stores it in the
 * matching field of the target fragment. unbind then drops the reference to the fragment and nulls
 * those same fields, so the fragment stops holding the views. Construct it once with the inflated
 * layout, and call unbind at most once afterwards, because a second call throws.
 */
package com.norrinor.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.R;

public class ReportMainFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment whose fields are filled in. It is set to null by unbind, and that null is
     * how a repeated unbind is detected.
     */
    private ReportMainFragment target;

    /**
     * Pass the root view of the inflated layout as source. Each ButterKnife lookup fails with an
     * exception if the id is absent or the view is not of the requested class, and the quoted
     * field name is included in that error message. A failed lookup stops binding partway, so the
     * fields after it stay unassigned.
     */
    public ReportMainFragment_ViewBinding(ReportMainFragment target, View source) {
        this.target = target;

        // The order of the lookups has no effect, since each one only reads from source and writes
        // one field of the target.
        target.reportBodyLinearLayout = Utils.findRequiredViewAsType(source, R.id.reportBody, "field \'reportBodyLinearLayout\'", LinearLayout.class);
        target.plusAImageView = Utils.findRequiredViewAsType(source, R.id.plusAImg, "field \'plusAImageView\'", ImageView.class);
        target.plusBImageView = Utils.findRequiredViewAsType(source, R.id.plusBImg, "field \'plusBImageView\'", ImageView.class);
        target.minusAImageView = Utils.findRequiredViewAsType(source, R.id.minusAImg, "field \'minusAImageView\'", ImageView.class);
        target.minusBImageView = Utils.findRequiredViewAsType(source, R.id.minusBImg, "field \'minusBImageView\'", ImageView.class);
        target.scoreAEditText = Utils.findRequiredViewAsType(source, R.id.scoreAText, "field \'scoreAEditText\'", EditText.class);
        target.scoreBEditText = Utils.findRequiredViewAsType(source, R.id.scoreBText, "field \'scoreBEditText\'", EditText.class);
        target.cancelAImageView = Utils.findRequiredViewAsType(source, R.id.cancelAImg, "field \'cancelAImageView\'", ImageView.class);
        target.cancelBImageView = Utils.findRequiredViewAsType(source, R.id.cancelBImg, "field \'cancelBImageView\'", ImageView.class);
        target.reportInfoLinearLayout = Utils.findRequiredViewAsType(source, R.id.reportInfoMatchBtn, "field \'reportInfoLinearLayout\'", LinearLayout.class);
        target.reportPlayerLinearLayout = Utils.findRequiredViewAsType(source, R.id.reportPlayerBtn, "field \'reportPlayerLinearLayout\'", LinearLayout.class);
        target.saveLinearLayout = Utils.findRequiredViewAsType(source, R.id.saveBtn, "field \'saveLinearLayout\'", LinearLayout.class);
        target.emptyLinearLayout = Utils.findRequiredViewAsType(source, R.id.emptyBtn, "field \'emptyLinearLayout\'", LinearLayout.class);
        target.scoreBoxLinearLayout = Utils.findRequiredViewAsType(source, R.id.scoreBoxLayer, "field \'scoreBoxLinearLayout\'", LinearLayout.class);
        target.bonusBoxLinearLayout = Utils.findRequiredViewAsType(source, R.id.bonusBox, "field \'bonusBoxLinearLayout\'", LinearLayout.class);
        target.bonusTextview = Utils.findRequiredViewAsType(source, R.id.bonusText, "field \'bonusTextview\'", TextView.class);
        target.bonusACheckBox = Utils.findRequiredViewAsType(source, R.id.bonusAcheck, "field \'bonusACheckBox\'", CheckBox.class);
        target.bonusBCheckBox = Utils.findRequiredViewAsType(source, R.id.bonusBcheck, "field \'bonusBCheckBox\'", CheckBox.class);
        target.nDayTextView = Utils.findRequiredViewAsType(source, R.id.nDayText, "field \'nDayTextView\'", TextView.class);
        target.teamATextView = Utils.findRequiredViewAsType(source, R.id.teamAText, "field \'teamATextView\'", TextView.class);
        target.teamBTextView = Utils.findRequiredViewAsType(source, R.id.teamBText, "field \'teamBTextView\'", TextView.class);
        target.selectStatusLinearLayout = Utils.findRequiredViewAsType(source, R.id.selectStatusBtn, "field \'selectStatusLinearLayout\'", LinearLayout.class);
        target.statusTextView = Utils.findRequiredViewAsType(source, R.id.labelStatusText, "field \'statusTextView\'", TextView.class);
        target.matchStatusImageView = Utils.findRequiredViewAsType(source, R.id.matchStatusImg, "field \'matchStatusImageView\'", ImageView.class);
    }

    @Override
    public void unbind() {
        ReportMainFragment target = this.target;
        // The target field is nulled just below, so this check turns every unbind after the first
        // into an IllegalStateException rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled. After this point the binding no
        // longer keeps the fragment reachable.
        this.target = null;

        // Nulls exactly the 24 fields assigned in the constructor. A view added to the constructor
        // needs a matching line here, or the fragment keeps that view after unbind.
        target.reportBodyLinearLayout = null;
        target.plusAImageView = null;
        target.plusBImageView = null;
        target.minusAImageView = null;
        target.minusBImageView = null;
        target.scoreAEditText = null;
        target.scoreBEditText = null;
        target.cancelAImageView = null;
        target.cancelBImageView = null;
        target.reportInfoLinearLayout = null;
        target.reportPlayerLinearLayout = null;
        target.saveLinearLayout = null;
        target.emptyLinearLayout = null;
        target.scoreBoxLinearLayout = null;
        target.bonusBoxLinearLayout = null;
        target.bonusTextview = null;
        target.bonusACheckBox = null;
        target.bonusBCheckBox = null;
        target.nDayTextView = null;
        target.teamATextView = null;
        target.teamBTextView = null;
        target.selectStatusLinearLayout = null;
        target.statusTextView = null;
        target.matchStatusImageView = null;
    }
}
