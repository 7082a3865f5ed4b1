/*
 * Manages an optional image pack: shows whether it is present, starts or cancels an
 * ImageDownloadTask, confirms deletion through a dialog, and shows terms with clickable links. The
 * download button also serves as a cancel button, and its current label decides which action a
 * click performs. The running download task is kept in a field so a later click can cancel it.
 */
package com.brasarex.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasarex.GymUtils;
import com.brasarex.R;

public class ImageManager extends Activity {

    Button downloadButton;
    Button eraseButton;
    TextView statusText;
    LinearLayout progressContainer;
    ProgressBar progressBar;
    TextView progressStatusText;

    /**
     * Held so the cancel branch of onDownloadClick can reach the task started by an earlier click.
     */
    ImageDownloadTask downloadTask = null;
    ImageDeletionTask  deletionTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_manager);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        progressBar = (ProgressBar) findViewById(R.id.pb_imagedl_progress_bar);
        progressStatusText = (TextView) findViewById(R.id.tv_imagedl_progress_numerical_status);
        statusText = (TextView) findViewById(R.id.tv_imagedl_status);
        progressContainer = (LinearLayout) findViewById(R.id.ll_imagedl_progress_container);
        downloadButton = (Button) findViewById(R.id.btn_image_manager_download);
        eraseButton = (Button) findViewById(R.id.btn_image_manager_erase);

        updateStatus();
    }

    final void updateStatus() {
        // The status text depends only on whether GymUtils finds the image directory.
        if ( GymUtils.hasImageDirectory() == true ) {
            statusText.setText(getString(R.string.image_dl_status_done));
        } else {
            statusText.setText(getString(R.string.image_dl_status_noimages));
        }
    }

    public void onDownloadClick(View view) {

        final String downloadText = getString(R.string.gen_dialog_download_buttontext);
        final String cancelText = getString(R.string.gen_dialog_canceldownload_buttontext);
        final String buttonText = downloadButton.getText().toString();

        // The click is matched against the download and cancel labels; any other label does
        // nothing.
        if ( buttonText.equals(downloadText) == true ) {

            if ( GymUtils.hasImageDirectory() == true ) {
                GymUtils.showToast(ImageManager.this, getString(R.string.image_dl_status_already_installed));
                return;
            }

            // Refuses once GymUtils reports 9 or more recorded downloads.
            if ( GymUtils.getImageDownloadCount(getBaseContext()) >= 9 ) {
                GymUtils.showToast(ImageManager.this, getString(R.string.image_dl_status_installation_abuse));
                return;
            }

            // Disabled before the network check to block a second click, and re-enabled below when
            // no network is available.
            downloadButton.setEnabled(false);

            if ( GymUtils.isNetworkAvailable(this) ) {
                downloadTask = new ImageDownloadTask(this);
                // The task argument is built from the app_description resource by GymUtils.rot13
                // followed by Base64 decoding.
                String path = GymUtils.rot13(getString(R.string.app_description));
                downloadTask.execute(new String(Base64.decode(path, Base64.DEFAULT)));
            } else {
                GymUtils.showToast(this, getString(R.string.image_dl_network_unavailable));
                downloadButton.setEnabled(true);
            }

        } else if ( buttonText.equals(cancelText) == true ) {
            if ( downloadTask != null ) {
                downloadButton.setEnabled(false);
                // cancel(true) may interrupt the background thread; the button stays disabled
                // after the request.
                downloadTask.cancel(true);
            }
        }
    }

    public void onEraseClick(View view) {

        LayoutInflater factory = LayoutInflater.from(this);
        // The confirmation text goes into a view tagged text_view_content inside the inflated
        // layout.
        final View contentView = factory.inflate(R.layout.dialog_text_alpha_pad_content, null);
        final TextView text = (TextView) contentView.findViewWithTag("text_view_content");
        text.setText(getString(R.string.image_dl_deletion_confirm));

        // Both listeners receive this activity; nothing is deleted until the positive button is
        // pressed.
        AlertDialog dialog = new AlertDialog
                .Builder(ImageManager.this)
                .setView(
                        contentView
                )
                .setPositiveButton(
                        R.string.gen_dialog_confirm_buttontext,
                        new ImageManagerConfirmListener(this)
                )
                .setNegativeButton(
                        R.string.gen_dialog_cancel_buttontext,
                        new ImageManagerCancelListener(this)
                )
                .create();

        dialog.show();
    }

    public void onTermsClick(View v) {

        SpannableString terms = new SpannableString(
                this.getString(R.string.terms_dialog_terms)
                        + "\n\n" + this.getString(R.string.terms_dialog_information_use)
        );

        // Linkify.ALL turns web, email, phone and map addresses in the text into link spans.
        Linkify.addLinks(terms, Linkify.ALL);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.terms_dialog_title)
                .setPositiveButton(R.string.gen_dialog_ok_buttontext, null)
                .setMessage(terms)
                .create();

        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void onHomeClick(View view) {

        // The Brasarex extra lets the calling screen recognise a request to return home.
        Intent i = new Intent();
        i.putExtra("Brasarex", "Brasarex");
        setResult(RESULT_OK, i);
        finish();
    }

}
