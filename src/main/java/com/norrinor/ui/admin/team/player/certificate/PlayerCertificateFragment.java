/*
 * Displays one player's certificate, opens its file in another app, and uploads a replacement. The
 * certificate and player arrive as Parceler arguments. onViewCreated sets the toolbar and the
 * transition name, creates the GetPhotoService and fills the views through showCertificate. An
 * upload starts in onUploadClicked, and the gallery choice returns through onImagesSelected. The
 * activity and permission results are forwarded to the service, and the uploaded certificate is
 * copied into the one shown.
 */
package com.norrinor.ui.admin.team.player.certificate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.Certificate;
import com.norrinor.core.models.Player;
import com.norrinor.core.ui.base.BaseFragment;
import com.norrinor.ui.shared.getPhoto.GetPhotoService;
import com.norrinor.ui.shared.getPhoto.SelectableImage;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the medical certificate of one player: its image, reached from the certificate icon of
 * the player detail screen as a shared element, and its expiry date. Tapping the image opens the
 * certificate file. A new certificate is a file picked from the gallery, sent with the expiry date
 * typed (yyyy-MM-dd).
 */
@FragmentWithArgs
public class PlayerCertificateFragment extends BaseFragment implements SelectableImage {

    @BindView(com.norrinor.core.R.id.toolbar)
    Toolbar toolbar;

    @BindView(com.norrinor.R.id.openPlayerCertificate)
    ImageView certificateImageView;

    @BindView(com.norrinor.R.id.certificate_expiry_text)
    TextView expiryTextView;

    @BindView(com.norrinor.R.id.editPlayerCertificateExpiry)
    EditText expiryInput;

    /**
     * Created in onViewCreated. The click and forwarding methods below use it without a null
     * check.
     */
    private GetPhotoService<PlayerCertificateFragment> photoService;

    /**
     * Set from the argument Bundle by PlayerCertificateFragmentBuilder.injectArguments.
     * showCertificate and onCertificateClicked read it without a null check.
     */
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
        photoService = new GetPhotoService<>(this);
        showCertificate();
    }

    private void showCertificate() {
        String fileUrl = certificate.getFileUrl();
        // A null URL and an empty URL are treated alike: both show the gray status dot.
        if (fileUrl != null && !fileUrl.isEmpty()) {
            Glide.with(this).load(fileUrl).into(certificateImageView);
        } else {
            Glide.with(this).load(Integer.valueOf(R.drawable.ic_statusdot_gray_24dp)).into(certificateImageView);
        }

        String expireDate = certificate.getExpireDate();
        // A missing expiry date clears the text instead of leaving an earlier value.
        expiryTextView.setText(expireDate != null ? expireDate : "");
    }

    @OnClick(com.norrinor.R.id.openPlayerCertificate)
    public void onCertificateClicked() {
        String fileUrl = certificate.getFileUrl();
        // This uses the same check as showCertificate, so tapping when there is no file does
        // nothing.
        if (fileUrl != null && !fileUrl.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl)));
        }
    }

    @OnClick(com.norrinor.R.id.uploadNewPlayerCertificate)
    public void onUploadClicked() {
        // Only the gallery is offered here. The choice comes back in onImagesSelected.
        photoService.requestPhoto(GetPhotoService.ActionType.FROM_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that GetPhotoService can handle the result of the picker it started.
        photoService.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        photoService.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onImagesSelected(GetPhotoService.ActionType action, String[] paths) {
        // The whole file is held in memory. It is sent as a multipart part named file, with the
        // file name certificate.jpg and the type image/jpeg, whatever the picked file is. The
        // expiry text is sent alongside it exactly as typed, after trimming.
        byte[] file;
        // Only the first selected path is used. It is opened as a content URI, and the stream
        // closes when the try block ends.
        try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(paths[0]))) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int read; (read = in.read(buffer)) > 0; ) bytes.write(buffer, 0, read);
            file = bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // After a read error nothing is uploaded and the screen stays as it was.
            return;
        }
        ((NorrinorApp) getActivity().getApplication()).getAppComponent().proManagerAPI()
                .uploadPlayerCertificate(player.getPlayerId(),
                        MultipartBody.Part.createFormData("file", "certificate.jpg", RequestBody.create(MediaType.parse("image/jpeg"), file)),
                        RequestBody.create(MediaType.parse("text/plain"), expiryInput.getText().toString().trim()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCertificateUploaded, Throwable::printStackTrace);
    }

    /**
     * This runs on the main thread because of observeOn, so it can touch the views.
     */
    private void onCertificateUploaded(Certificate uploaded) {
        // The detail screen loads the certificate again when it comes back.
        certificate.copyFrom(uploaded);
        // isAdded skips redrawing if the fragment was detached while the request ran. The copied
        // data stays in the certificate object either way.
        if (isAdded()) showCertificate();
    }
}
