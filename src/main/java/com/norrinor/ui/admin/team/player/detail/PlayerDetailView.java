/*
 * Declares the callbacks PlayerDetailPresenter uses to drive the player detail screen: loading
 * indicators, the certificate, current memberships, available membership types and the outcome of
 * a membership request.
 */
package com.norrinor.ui.admin.team.player.detail;

import com.norrinor.core.models.Certificate;
import com.norrinor.network.resultModels.Membership;
import com.norrinor.network.resultModels.MembershipType;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface PlayerDetailView extends MvpView {

    void showLoading();

    void hideLoading();

    void showCertificateLoading();

    void showCertificate(Certificate certificate);

    void showMemberships(List<Membership> memberships);

    /**
     * seasonId is the value given to loadMembershipTypes, echoed back with its list.
     */
    void showMembershipTypes(int seasonId, List<MembershipType> membershipTypes);

    /**
     * success is true when the request completes and false when it fails.
     */
    void showMembershipRequestResult(boolean success);
}
