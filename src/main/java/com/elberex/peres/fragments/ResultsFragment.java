/*
 * Shows the latest stored measurement score as text and an image, with actions to go back, measure
 * again, comment, add a photo and share. onViewCreated reads the score from HistoryDatabase and
 * leaves at once if there is none; otherwise it wires the small listener classes, which call back
 * into this fragment. A photo goes from launchCamera through the camera app to onActivityResult,
 * where it is shrunk, Base64-encoded and handed to PhotoUploadTask. onResume and onPause pair the
 * status receiver and the connection watcher task, so each visible period has one of each.
 */
package com.elberex.peres.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elberex.repository.HistoryDatabase;
import com.elberex.lib.utils.AppPreferences;
import com.elberex.lib.utils.LogUtils;
import com.elberex.peres.MainActivity;
import com.elberex.peres.R;
import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.valueobject.MeasurementsScore;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public final class ResultsFragment extends Fragment implements View.OnClickListener {

    HistoryDatabase historyDb;
    /**
     * The newest score from the history database; the comment, photo and share paths all act on
     * it, so they assume onViewCreated found one.
     */
    MeasurementsScore score;
    /**
     * Shared with showProgressDialog, which replaces it, so at most one dialog is held here.
     */
    ProgressDialog progressDialog;
    FoodSnifferApiClient apiClient;
    boolean sensorConnected = false;
    private TextView resultText;
    private ImageView resultImage;
    private TextView commentButton;
    private TextView addPhotoButton;
    private AlertDialog dialog = null;
    /**
     * Set by launchCamera and read back in onActivityResult to find the captured file.
     */
    private String photoPath = null;
    private BluetoothStatusReceiver receiver;
    /**
     * Cleared in onPause so onResume builds a new task, since an AsyncTask can only be executed
     * once.
     */
    private ConnectionWatcherTask fetchTask;

    private AlertDialog.Builder buildDialog(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        return builder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.log("Results fragment onCreateView");
        return inflater.inflate(R.layout.fragment_results, container, false);
    }

    /**
     * Returns the image scaled so its longer side is at most 480 pixels, or null when decoding
     * throws or free heap is below the estimate. For 1600x1200 the scale is 3.33, inSampleSize is
     * highestOneBit(3) = 2, the decode gives 800x600 and the resize gives 480x360, estimated at
     * 691200 bytes.
     */
    private static Bitmap loadScaledBitmap(String file) {
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, options);
            // Scale factor that brings the longer side down to REQUIRED_SIZE
            final int REQUIRED_SIZE = 480;
            // Images within 480 on both sides keep scale 1, so inSampleSize is 1 and the resize
            // keeps their size.
            double scale = 1.0;
            if (options.outWidth > REQUIRED_SIZE || options.outHeight > REQUIRED_SIZE) {
            	double scaleByHeight = (double) options.outHeight / REQUIRED_SIZE;
            	double scaleByWidth = (double) options.outWidth / REQUIRED_SIZE;
            	// The larger ratio wins so both sides fit; 1920x1080 gives 4.0 rather than 2.25.
            	scale = (scaleByHeight > scaleByWidth ? scaleByHeight : scaleByWidth);
            }
            options.inJustDecodeBounds = false;
            // Decodes at a power-of-two fraction of the full size that the scale allows.
            options.inSampleSize = Integer.highestOneBit((int) scale);
            // check memory free
            final long memoryNeeded = (int) (options.outWidth / scale * (options.outHeight / scale) * 4.0);
            final long memoryFree = Runtime.getRuntime().freeMemory();
            if (memoryFree > memoryNeeded) {
	            Bitmap _bmp = BitmapFactory.decodeFile(file, options);
	            // The sampled image is decoded first and then scaled, so the real peak use is
	            // above the estimate.
	            return Bitmap.createScaledBitmap(_bmp, (int) (_bmp.getWidth() * options.inSampleSize / scale),(int) (_bmp.getHeight() * options.inSampleSize / scale), true);
            }
        } catch (Exception e) {
        }
    	// onActivityResult treats this null as a failed read.
    	return null;
    }

    private View findView(int resourceId) {
        return getView().findViewById(resourceId);
    }

    // The int argument is not used
    static void showProgressDialog(ResultsFragment fragment, String title, int progressStyle) {
        // Dismisses a dialog still on screen before the reference is replaced, so the old one is
        // not left showing.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setTitle(title);
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fragment.progressDialog.setIndeterminate(true);
        fragment.progressDialog.setMax(1);
        fragment.progressDialog.setCancelable(true);
        fragment.progressDialog.show();
    }

    private View inflateLayout(int layoutId) {
        return LayoutInflater.from(getActivity()).inflate(layoutId, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtils.log("Results fragment onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Both sharing SDKs are set up here, before any share button can be tapped.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());

        Fabric.with(getActivity(), new TweetComposer());
        resultText = (TextView) findView(R.id.textTotalResultText);
        resultImage = (ImageView) findView(R.id.result);
        commentButton = (TextView) findView(R.id.commentButton);
        addPhotoButton = (TextView) findView(R.id.addPhotoButton);

        historyDb = new HistoryDatabase(getActivity());
        score = historyDb.getLatestScore();
        // Without a score nothing can be shown, so it toasts through MainActivity and pops back;
        // no listeners or API client are set up in that case.
        if (score == null) {
            ((MainActivity) getActivity()).showToast(getActivity().getString(R.string.error_results_not_found));
            getFragmentManager().popBackStack();
        } else {
            resultText.setText(score.getResultText());
            // Scores 1 and 2 show the spoiled and unsafe images and 3 to 5 share the fresh one;
            // any other value leaves the image the layout sets.
            switch (score.getScore()) {
                case 1:
                    resultImage.setImageResource(R.drawable.spoiled);
                    break;
                case 2:
                    resultImage.setImageResource(R.drawable.unsafe);
                    break;
                case 3:
                    resultImage.setImageResource(R.drawable.fresh);
                    break;
                case 4:
                    resultImage.setImageResource(R.drawable.fresh);
                    break;
                case 5:
                    resultImage.setImageResource(R.drawable.fresh);
                    break;
            }
            dialog = new AlertDialog.Builder(getActivity()).create();
            findView(R.id.icoBack).setOnClickListener(new BackClickListener(this));
            findView(R.id.icoRetry).setOnClickListener(new MeasureAgainClickListener(this));
            findView(R.id.icoShare).setOnClickListener(new ShareClickListener(this));
            commentButton.setOnClickListener(new CommentClickListener(this));
            addPhotoButton.setOnClickListener(new AddPhotoClickListener(this));

            // apiClient exists only after a score was found; onActivityResult passes it to
            // PhotoUploadTask.
            String uriString = AppPreferences.getInstance(getActivity()).getApiUrl();
            apiClient = new FoodSnifferApiClient(uriString, null);

        }
    }

    /**
     * Starts the camera app writing straight to a new JPEG in the public Pictures folder, and does
     * nothing when no app handles the capture intent.
     */
    final void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
        	// Create the File where the photo should go
        	File photoFile = null;
			try {
				// The score id becomes the temp-file prefix, so the photo is named after its
				// measurement; createTempFile adds a unique middle part and needs a prefix of at
				// least three characters.
				String imageFileName = score.getId();
				File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				if (!folder.exists()) {
					folder.mkdirs();
				}
				photoFile = File.createTempFile(imageFileName,  ".jpg", folder);
	        	photoPath = photoFile.getAbsolutePath();
			} catch (IOException ex) {
				// On failure photoFile stays null, so the camera is not launched.
				Toast.makeText(getActivity().getApplicationContext(), (getActivity().getString(R.string.cant_save_picture)+" "+ex.getMessage()), Toast.LENGTH_LONG).show();
			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				photoPath = String.valueOf(photoFile);
				LogUtils.log("Image PATH "+photoPath);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				// Request code 5002 is the case onActivityResult handles for this capture.
				startActivityForResult(cameraIntent, 5002);
			}
        }
	}

	/**
	 * The three network buttons report to this fragment's onClick, which tells them apart by tag.
	 */
	public void showShareDialog() {
        View v = inflateLayout(R.layout.share);
        v.findViewById(R.id.facebook).setOnClickListener(this);
        v.findViewById(R.id.gplus).setOnClickListener(this);
        v.findViewById(R.id.twitter).setOnClickListener(this);
        buildDialog(v).create().show();
    }

    protected void showPrompt(String id, String commentGet) {
        View v = inflateLayout(R.layout.prompt);
        final EditText prompt = (EditText) v.findViewById(R.id.editText);
        prompt.setTag(id);
        final CommentOkListener okListener = new CommentOkListener(this, prompt);
		final CancelDialogListener cancelDialogListener = new CancelDialogListener(this);
		AlertDialog.Builder promptDialog = buildDialog(v);
        if (commentGet != null) {
        	prompt.setText(commentGet);
        }
		// Not cancelable, so the prompt closes only through OK or Cancel.
		promptDialog
	                .setCancelable(false)
	                .setPositiveButton(getString(R.string.buttonOk), okListener)
	                .setNegativeButton(getString(R.string.cancel), cancelDialogListener);
        promptDialog.create().show();
    }

    public void showMessage(String title, String message) {
        // Reuses the single dialog, so each call overwrites the title, message and neutral button
        // of the one before.
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.buttonOk), new DismissDialogListener(this));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log("FRAGMENT onActivityResult " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5002:
                LogUtils.log("FRAGMENT REQUEST_IMAGE_CAPTURE " + resultCode);
                // A canceled capture does nothing; only RESULT_OK reads the file.
                if (resultCode == Activity.RESULT_OK) {
                	Bitmap photoResult = loadScaledBitmap(photoPath);
                    if (photoResult != null) {
                    	// The media scanner broadcast makes the new file show up in gallery apps.
                    	Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File f = new File(photoPath);
                        Uri contentUri = Uri.fromFile(f);
                        scanFileIntent.setData(contentUri);
                        getActivity().sendBroadcast(scanFileIntent);
                    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    	// Recompressed at quality 85 after scaling, so the upload carries the
                    	// reduced image, not the camera's original.
                    	photoResult.compress(Bitmap.CompressFormat.JPEG,85, stream);
                    	byte[] byte_arr = stream.toByteArray();
                    	// Base64.DEFAULT adds line breaks to the encoded text.
                    	String base64Image = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                    	new PhotoUploadTask(this, base64Image, score.getId(), apiClient).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.photo_read_error), Toast.LENGTH_SHORT).show();
                        // A file that cannot be decoded, or looks too large for free memory,
                        // starts a new capture right away.
                        launchCamera();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tags come from the share layout and must be Strings; they are matched by substring
        // below.
        final String tag = (String) v.getTag();

        MeasurementsScore _score = score;
        
        String menuName = "";
        String scoreValue = "";
        // Types 1 to 4 map to menu names; any other type leaves menuName empty in the shared text.
        switch(_score.getType()) {
        	case 1: menuName = getActivity().getString(R.string.menuPork);break;
        	case 2: menuName = getActivity().getString(R.string.menuBeef);break;
        	case 3: menuName = getActivity().getString(R.string.menuChicken);break;
        	case 4: menuName = getActivity().getString(R.string.menuFish);break;
        }
        switch(_score.getScore()) {
    	case 1: scoreValue = getActivity().getString(R.string.img_spoiled_png);break;
    	case 2: scoreValue = getActivity().getString(R.string.img_unsafe_png);break;
    	// Scores 4 and 5 are shown as fresh, as on the screen.
    	case 3: case 4: case 5: scoreValue = getActivity().getString(R.string.img_fresh_png);break;
    	default: scoreValue = "?";
    }

        // shareDefaultText takes the food name and then the freshness label as its two format
        // arguments.
        final String shareMessage = String.format(
        		getActivity().getString(R.string.shareDefaultText),
        		menuName, 
        		scoreValue
        	);
        // PlusShare gets the text and link; onActivityResult has no case for request code 5001, so
        // its result is only logged.
        if (tag.contains("gplus")) {
            PlusShare.Builder shareBuilder = new PlusShare.Builder(getActivity());
            shareBuilder.setType("text/plain");
            shareBuilder.setText(shareMessage);
            final Uri uri = Uri.parse(_score.getShareLink());
            shareBuilder.setContentUrl(uri);
            startActivityForResult(shareBuilder.getIntent(), 5001);
        } else if (tag.contains("facebook")) {
            final ShareDialog shareDialog = new ShareDialog(getActivity());
            // Facebook receives only the share link, not shareMessage.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(_score.getShareLink()))
                    .build();
            shareDialog.show(linkContent);
        } else if (tag.contains("twitter")) {
            final TweetComposer.Builder builder = new TweetComposer.Builder(getActivity())
                    .text(shareMessage);
            try {
                // A share link that is not a valid URL prints the stack trace and shows no
                // composer.
                builder.url(new URL(_score.getShareLink())).show();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.log("Unregister broadcast");
        // Unregisters the receiver registered in onResume; the two calls must stay paired.
        getActivity().unregisterReceiver(receiver);
        if (fetchTask != null) {
            LogUtils.log("Cancel task");
            // Cancels with interruption and drops the task, so the next onResume creates a fresh
            // one.
            fetchTask.cancel(true);
            fetchTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorConnected = ((MainActivity) getActivity()).isServiceConnected();
        LogUtils.log("Register broadcast");
        // Receives broadcasts with this action and the default category; the receiver is handed
        // this fragment.
        IntentFilter filter = new IntentFilter("com.elberex.peres.services.FoodSnifferIntentService");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new BluetoothStatusReceiver(this);
        getActivity().registerReceiver(receiver, filter);
        if (fetchTask == null) {
            fetchTask = new ConnectionWatcherTask(this);
        }
        // Runs on every resume; this works because onPause nulls fetchTask, and a second execute
        // on the same task would throw.
        fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
