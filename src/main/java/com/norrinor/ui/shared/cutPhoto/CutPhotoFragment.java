/*
 * Lets the user pan and zoom a photo under a mask, then uploads both a size-capped full image and
 * a fixed-size crop. onViewCreated turns the path argument into either a file path or a content
 * URI and leaves if neither or both are set; loadPhoto sizes the image box and shows the photo.
 * The cut button runs cropPhoto, which dispatches the upload to the presenter by entity type. The
 * presenter reports back via showImageUrl and onUploadComplete; the latter pops the fragment and
 * passes the stored URL to uploadableImage.
 */
package com.norrinor.ui.shared.cutPhoto;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import it.telvitec.mclibmodule.tools.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import uk.co.senab.photoview.PhotoView;

@FragmentWithArgs
public class CutPhotoFragment<F extends UploadableImage> extends BaseMvpFragment<CutPhotoView, CutPhotoPresenter>
        implements CutPhotoView {

    /**
     * Bundled through Parceler; selects mask, box ratio, crop size and upload call.
     */
    @Arg(bundler = ParcelerArgsBundler.class)
    EntityType entityType;

    /**
     * Optional; passed on only by the PLAYER upload.
     */
    @Arg(required = false)
    Integer teamId;

    /**
     * Either a file path or a string beginning with "content:".
     */
    @Arg
    String imagePath;

    @Arg
    Integer targetId;
    /**
     * Set only when imagePath held a content URI; exactly one of the two is used afterwards.
     */
    Uri imageUri;

    @BindView(com.norrinor.R.id.imageBox)
    RelativeLayout imageBox;

    @BindView(com.norrinor.R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(com.norrinor.R.id.photoView)
    PhotoView photoView;

    @BindView(com.norrinor.R.id.mask)
    ImageView mask;

    @BindView(com.norrinor.R.id.toolbar)
    Toolbar toolbar;

    /**
     * Set from outside; receives the uploaded URL once the upload completes.
     */
    private F uploadableImage;
    /**
     * Filled by showImageUrl and read by onUploadComplete, so showImageUrl must come first for the
     * URL to be passed on.
     */
    private String uploadedImageUrl;
    private FragmentActivity fragmentAct;
    private ProgressDialog progressDialog;
    private CutPhotoComponent component;

    public enum EntityType {
        PLAYER, USER, TEAM, CERTIFICATE;

        @Override
        public String toString() {
            // Lower-case form, e.g. USER becomes "user", which is what the user upload sends.
            return name().toLowerCase();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cut_photo;
    }


    @Override
    protected void onViewInitialized() {

        // createPresenter() reads this component, so it has to exist before the presenter is
        // requested.
        component = DaggerCutPhotoComponent.builder()
                .setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent()).build();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentAct = (FragmentActivity) getActivity();

        // a content URI is passed through the same argument as a file path
        if (imagePath.startsWith("content:")) {
            imageUri = Uri.parse(imagePath);
            imagePath = null;
        }

        if (toolbar != null) {
            fragmentAct.setSupportActionBar(toolbar);
            toolbar.setTitle("");
        }

        // Requires exactly one image source; with none or both the screen is closed without
        // loading.
        if ((imagePath == null && imageUri == null) || (imagePath != null && imageUri != null)) {
            getActivity().onBackPressed();
            return;
        }

        loadPhoto();
    }

    private void loadPhoto() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        fragmentAct.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Types with no case below keep 1, making the box square.
        double ratio = 1d;

        switch (entityType) {
            case PLAYER:
                if (fragmentAct.isWhitelabel) {
                    ratio = 1;
                    if (isAdded()) {
                        Glide.with(this).load(R.drawable.maskprevplayerwl).fitCenter().into(mask);
                    }
                } else {
                    // Also loads the matching mask only while the fragment is attached.
                    ratio = 1.2149532710280373;
                    if (isAdded()) {
                        Glide.with(this).load(R.drawable.maskprevplayer_400).fitCenter().into(mask);
                    }
                }
                break;
            case USER:
                ratio = 1;
                if (isAdded()) {
                    Glide.with(this).load(R.drawable.maskuserpic).fitCenter().into(mask);
                }
                break;
            case TEAM:
                ratio = 0.6875;
                break;
        }

        ViewGroup.LayoutParams params = imageBox.getLayoutParams();
        // Box height is screen width times ratio, e.g. a 1080 px wide screen with TEAM's 0.6875
        // gives Math.round(742.5) = 743 px.
        params.height = (int) Math.round(displayMetrics.widthPixels * ratio);

        BitmapPool bp = Glide.get(getContext()).getBitmapPool();
        // Decodes to ARGB_8888 and downsamples no further than needed to stay at least the target
        // size.
        StreamBitmapDecoder bd = new StreamBitmapDecoder(Downsampler.AT_LEAST, bp, DecodeFormat.ALWAYS_ARGB_8888);

        if(isAdded() && imagePath != null) {
            Glide.with(this).load("file://" + imagePath).asBitmap().imageDecoder(bd).into(photoView);
        }
        if (imageUri != null) {
            Glide.with(this).load(imageUri).asBitmap().imageDecoder(bd).into(photoView);
        }
    }

    /**
     * Produces two JPEGs: the full source image capped at 600 px, and the framed area scaled to a
     * fixed size per entity type.
     */
    private void cropPhoto() throws FileNotFoundException {
        // draws the visible, zoomed area of the photo view
        Bitmap bPhoto = Bitmap.createBitmap(
                photoView.getWidth(),
                photoView.getHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bPhoto);
        // Applying the view's display matrix reproduces the user's pan and zoom in the drawn
        // bitmap.
        canvas.setMatrix(photoView.getDisplayMatrix());

        if (photoView.getDrawable() != null) {
            photoView.getDrawable().draw(canvas);
        }

        // reads only the size of the source image
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream inputStream = null;

        if (imageUri != null) {
            inputStream = getContext().getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(inputStream, null, options);
        }

        if (imagePath != null) {
            BitmapFactory.decodeFile(imagePath, options);
        }

        // Reset so the later decodes with these options return real pixels.
        options.inJustDecodeBounds = false;
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        MyLog.log("CUT_PHOTO", "H: " + imageHeight);
        MyLog.log("CUT_PHOTO", "W: " + imageWidth);

        Bitmap bOriginal = null;

        if (imageUri != null) {
            inputStream = getContext().getContentResolver().openInputStream(imageUri);
            bOriginal = BitmapFactory.decodeStream(inputStream);
        }

        if (imagePath != null) {
            bOriginal = BitmapFactory.decodeFile(imagePath);
        }

        // the full image is limited to 600px on its longer side
        if (imageHeight > 600 || imageWidth > 600) {

            if (imageHeight > imageWidth) {
                bOriginal = Bitmap.createScaledBitmap(bOriginal, (int) (imageWidth / (imageHeight / 600.0)), 600, true);
            } else {
                bOriginal = Bitmap.createScaledBitmap(bOriginal, 600, (int) (imageHeight / (imageWidth / 600.0)), true);
            }

        } else {

            if (imageUri != null && inputStream != null) {
                // the previous stream has already been read to its end
                inputStream = getContext().getContentResolver().openInputStream(imageUri);
                bOriginal = BitmapFactory.decodeStream(inputStream, null, options);
            }
            if (imagePath != null) {
                bOriginal = BitmapFactory.decodeFile(imagePath, options);
            }
        }

        // Fixed output sizes per type, e.g. USER crops become 200x200 regardless of screen size.
        switch (entityType) {
            case PLAYER:
                if (fragmentAct.isWhitelabel) {
                    bPhoto = Bitmap.createScaledBitmap(bPhoto, 210, 210, true);
                } else {
                    bPhoto = Bitmap.createScaledBitmap(bPhoto, 214, 260, true);
                }
                break;
            case USER:
                bPhoto = Bitmap.createScaledBitmap(bPhoto, 200, 200, true);
                break;
            case TEAM:
                bPhoto = Bitmap.createScaledBitmap(bPhoto, 320, 220, true);
                break;
        }

        switch (entityType) {
            case PLAYER:
                // Only the PLAYER upload carries teamId.
                presenter.uploadPlayerPhoto(toJpegBytes(bOriginal), toJpegBytes(bPhoto), teamId, targetId);
                break;
            case USER:
                presenter.uploadUserPhoto(toJpegBytes(bOriginal), toJpegBytes(bPhoto), entityType.toString(), targetId);
                break;
            case TEAM:
                presenter.uploadTeamPhoto(toJpegBytes(bOriginal), toJpegBytes(bPhoto), targetId);
                break;
        }
    }

    @Override
    public CutPhotoPresenter createPresenter() {
        return component.getPresenter();
    }

    @OnClick(com.norrinor.R.id.fab_cut)
    public void onFabCutClicked() {
        try {
            cropPhoto();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100, so JPEG compression is as light as the format allows.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    @Override
    public void onUploadComplete() {
        if (isAdded()) {
            // Leaves the crop screen only while attached, avoiding fragment manager calls after
            // detach.
            getActivity().getSupportFragmentManager().popBackStack();
        }

        if(uploadableImage != null) {
            uploadableImage.showImageUrl(this.uploadedImageUrl);
        }
    }

    @Override
    public void showProgress() {
        // A new, non-cancelable dialog is created on each call.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(com.norrinor.core.R.string.splashscreen_extra_msg));
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            // Only hidden, so the same dialog can be dismissed later in onDestroyView().
            progressDialog.hide();
        }
    }

    @Override
    public void showImageUrl(String url) {
        this.uploadedImageUrl = url;
    }

    public void setUploadableImage(F uploadableImage) {
        this.uploadableImage = uploadableImage;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog kept by hideProgress, then detaches the view from the presenter.
        if (progressDialog != null) progressDialog.dismiss();
        presenter.detachView(false);
    }

}
