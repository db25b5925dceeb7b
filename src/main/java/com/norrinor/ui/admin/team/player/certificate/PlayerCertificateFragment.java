package com.norrinor.ui.admin.team.player.certificate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.Certificate;
import com.norrinor.core.models.Player;
import com.norrinor.core.ui.base.BaseFragment;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

/**
 * Shows the medical certificate of one player: its image, reached from the certificate icon of
 * the player detail screen as a shared element, and its expiry date. Tapping the image opens the
 * certificate file.
 */
@FragmentWithArgs
public class PlayerCertificateFragment extends BaseFragment {

    @BindView(com.norrinor.core.R.id.toolbar)
    Toolbar toolbar;

    @BindView(com.norrinor.R.id.openPlayerCertificate)
    ImageView certificateImageView;

    @BindView(com.norrinor.R.id.certificate_expiry_text)
    TextView expiryTextView;

    @Arg(bundler = ParcelerArgsBundler.class)
    Certificate certificate;

    @Arg(bundler = ParcelerArgsBundler.class)
    Player player;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_player_certificate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((FragmentActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle(player.getName() + " " + player.getSurname());

        // Must match the shared element name given by PlayerDetailFragment.
        ViewCompat.setTransitionName(certificateImageView, "certificate_detail_image");

        String fileUrl = certificate.getFileUrl();
        if (fileUrl != null && !fileUrl.isEmpty()) {
            Glide.with(this).load(fileUrl).into(certificateImageView);
        } else {
            Glide.with(this).load(Integer.valueOf(R.drawable.ic_statusdot_gray_24dp)).into(certificateImageView);
        }

        String expireDate = certificate.getExpireDate();
        expiryTextView.setText(expireDate != null ? expireDate : "");
    }

    @OnClick(com.norrinor.R.id.openPlayerCertificate)
    public void onCertificateClicked() {
        String fileUrl = certificate.getFileUrl();
        if (fileUrl != null && !fileUrl.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl)));
        }
    }
}
