/*
 * Records MP4 video from the camera into files, with a live preview and a per-second progress bar.
 * applyVisibility opens the camera and installs either a tap toggle or a hold gesture on the start
 * button; both lead to startRecording, which creates the file, starts MediaRecorder and schedules
 * a ContinuousTimerTask. A segment ends through completeRecording, which reports the file path to
 * OnRecordFinishListener and, in tap mode, starts the next segment at once, or through
 * discardRecording, which reports nothing. The Timer thread and the UI thread share timeCount,
 * recordingStopped, isCancelling and recordHandled through package-private fields.
 */
package com.ralnozo.yth.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnozo.yth.R;
import com.ralnozo.yth.util.FileSaver;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;

public class MovieRecorderView_Continuous extends LinearLayout implements MediaRecorder.OnErrorListener {
    private int previewWidth;
    private int previewHeight;
    /**
     * True while tap-to-record mode runs; completeRecording uses it to keep the view visible and
     * chain another segment.
     */
    boolean isContinuous = false;
    /**
     * Set by the hold gesture when a drag leaves the bounds; release or the time limit then
     * discards instead of keeping the segment.
     */
    boolean isCancelling = false;
    TextView startButton;
    private MediaRecorder mediaRecorder;
    /**
     * Seconds counted by the timer for the current segment; stopRecorder resets it to 0.
     */
    int timeCount;
    ProgressBar progressBar;
    private Camera camera;
    private RelativeLayout recorderLayout;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Timer timer;
    private OnRecordFinishListener recordFinishListener;
    /**
     * Number of the current segment in a tap-mode run, starting at 1 and raised each time
     * completeRecording chains another.
     */
    private int segmentCount = 1;
    private File recordFile = null;
    Context context;
    /**
     * Segment limit in timer ticks, one per second, and also the progress bar's maximum.
     */
    int maxDuration;
    /**
     * Set by stopRecorder so ticks still queued stop counting; startRecorder clears it for the
     * next segment.
     */
    public boolean recordingStopped = false;
    /**
     * Marks the current segment as finished and reported, so completeRecording acts once per
     * segment and too-short toasts stay quiet afterwards.
     */
    boolean recordHandled = false;

    /**
     * Defaults to a 640x480 recording size and a 10-second limit; the layout is inflated before
     * its views are looked up, and the surface callback opens the camera once the preview surface
     * exists.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MovieRecorderView_Continuous(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        previewWidth = 640;
        previewHeight = 480;
        maxDuration = 10;
        LayoutInflater.from(context).inflate(R.layout.video_recorder_view_continue, this);

        recorderLayout = (RelativeLayout) findViewById(R.id.movieRecorder);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(maxDuration);
        startButton = (TextView) findViewById(R.id.start_video_recorder);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new PreviewSurfaceCallback());
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public MovieRecorderView_Continuous(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public MovieRecorderView_Continuous(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * Resets the segment counter, opens the camera when becoming visible, and installs one
     * start-button handler while clearing the other so a tap and a hold never both act; the
     * visibility is applied even when setup throws.
     */
    public void applyVisibility(int visibility, boolean continuousRecord) {
        try {
            segmentCount = 1;
            if (visibility == View.VISIBLE) {
                if (camera == null)
                    openCamera();
            }
            // Both modes begin with the flag off; in tap mode the first tap turns it on.
            isContinuous = false;
            if (continuousRecord) {
                startButton.setText(getResources().getString(R.string.start_continuity_video));
                startButton.setOnTouchListener(null);
                startButton.setOnClickListener(new ContinuousClickListener(this));
            } else {
                startButton.setText(getResources().getString(R.string.press_on_shot));
                startButton.setOnClickListener(null);
                startButton.setOnTouchListener(new ContinuousTouchListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setVisibility(visibility);
    }

    /**
     * x must lie within this view's width, while y gets 50 pixels of slack above and below; on a
     * 300-pixel-tall view y=-40 and y=340 count as inside, y=-51 does not.
     */
    boolean isOutOfBounds(int x, int y) {
        return x < 0 || x > getWidth() || y < -50 || y > getHeight() + 50;
    }

    /**
     * Ends tap-to-record: resets the label and screen flag, then discards a segment under two
     * ticks or completes it. Clearing isContinuous first makes completeRecording hide the view
     * instead of chaining another segment.
     */
    public void stopRecording() {
        setKeepScreenOn(false);
        isContinuous = false;
        startButton.setText(context.getResources().getString(R.string.start_continuity_video));

        if (timeCount < 2) {
            discardRecording();
            if (!recordHandled) {
                // Only a short first segment shows the toast; a short tail after earlier segments
                // is dropped quietly.
                if (segmentCount < 2) {
                    Toast.makeText(context, context.getResources().getString(R.string.time_too_short), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            completeRecording();
        }
    }

    /**
     * Releases any open camera first, so repeated calls from surfaceCreated, applyVisibility and
     * completeRecording reopen cleanly. After configuring, preview starts on the holder and the
     * camera is unlocked so MediaRecorder.setCamera can take it; on failure the camera is released
     * and stays null.
     */
    private void openCamera() throws IOException {
        try {
            if (camera != null) {
                releaseCamera();
            }
            try {
                camera = Camera.open();
            } catch (Exception e) {
                e.printStackTrace();
                releaseCamera();
            }

            if (camera != null) {
                configureCamera();
                // Matches the 90-degree orientation hint set on the recorder, so preview and file
                // are rotated alike.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                camera.unlock();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // release the partly opened camera
            releaseCamera();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Picks a supported preview size nearest the expected one, enables continuous video focus when
     * the device lists it, and writes all settings back in one setParameters call.
     */
    private void configureCamera() {
        if (camera != null) {
            Parameters cp = camera.getParameters();
            List<Size> previewSizes = cp.getSupportedPreviewSizes();
            cp.getSupportedVideoSizes();
            // This preferred size is used only when the supported list is null.
            Size size = cp.getPreferredPreviewSizeForVideo();
            if (previewSizes != null) {
                // Max and min make the target 640x480 whichever order the width and height fields
                // hold, giving ratio 1.333 and target height 480.
                size = chooseBestPreviewSize(previewSizes, Math.max(previewWidth, previewHeight), Math.min(previewWidth, previewHeight));
            }
            cp.set("orientation", "portrait");
            cp.setPreviewSize(size.width, size.height);
            List<String> focusModes = cp.getSupportedFocusModes();
            if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                cp.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(cp);
        }
    }

    /**
     * First pass keeps sizes within 0.1 of the target ratio and takes the one whose height is
     * closest to expectedHeight; if none qualifies, the second pass takes the closest height
     * overall. For 640x480 with sizes 1280x720 (ratio 1.778, skipped), 800x600 (off by 120) and
     * 640x480 (off by 0), the result is 640x480. Strict less-than keeps the earlier size on ties,
     * and a null or empty list gives null.
     */
    private Size chooseBestPreviewSize(List<Size> sizes, int expectedWidth, int expectedHeight) {
        double ratio = ((double) expectedWidth / (double) expectedHeight);
        if (sizes == null) {
            return null;
        }
        Size optimalSize = null;
        double ar_delta = Double.MAX_VALUE;
        // prefer sizes close to the expected aspect ratio
        for (Size size : sizes) {
            double a_r = ((double) size.width / (double) size.height);
            if (Math.abs(a_r - ratio) > 0.1)
                continue;

            if (Math.abs(size.height - expectedHeight) < ar_delta) {

                optimalSize = size;
                ar_delta = Math.abs(size.height - expectedHeight);
            }
        }

        if (optimalSize == null) {
            ar_delta = Double.MAX_VALUE;
            for (Size size : sizes) {
                if (Math.abs(size.height - expectedHeight) < ar_delta) {
                    optimalSize = size;
                    ar_delta = Math.abs(size.height - expectedHeight);
                }
            }
        }

        return optimalSize;
    }

    /**
     * Locks the camera back from MediaRecorder before releasing it and nulls the field, so a
     * second call does nothing and openCamera can reopen.
     */
    private void releaseCamera() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.lock();
                camera.setPreviewCallback(null);
                camera.setPreviewDisplay(null);
                camera.release();
                camera = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an empty file named recording plus the current milliseconds and .mp4 under
     * FileSaver.basePath's video folder, making parent folders first; it also makes the IM/video
     * folder on external storage. On IOException recordFile becomes null, and startRecording then
     * returns without recording.
     */
    private void prepareOutputFile() {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "IM/video/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = FileSaver.basePath + "video/" + "recording" + System.currentTimeMillis() + ".mp4";
        try {
            recordFile = new File(fileName);
            recordFile.getParentFile().mkdirs();
            recordFile.createNewFile();
            Log.d("Path:", recordFile.getAbsolutePath());

        } catch (IOException e1) {
            e1.printStackTrace();
            recordFile = null;
        }
    }

    /**
     * Calls follow MediaRecorder's required order: camera and sources, then output format, then
     * encoders, size, bit rate and output file, then prepare, then start. The bit rate is 512*1024
     * = 524,288 bit/s. Failures in prepare or start reach the caller.
     */
    private void startRecorder() throws IOException {
        // Clearing the flag lets the new segment's timer ticks count.
        recordingStopped = false;
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        if (camera != null)
            mediaRecorder.setCamera(camera);
        mediaRecorder.setOnErrorListener(this);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoSize(previewWidth, previewHeight);
        mediaRecorder.setVideoEncodingBitRate(512 * 1024);
        mediaRecorder.setOrientationHint(90);
        // One manufacturer string gets H.264 explicitly; every other device uses the platform's
        // default video encoder.
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        } else {
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
        }
        // recordFile is non-null here, because startRecording returns early when prepareOutputFile
        // fails.
        mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
        try {
            mediaRecorder.prepare();
            try {
                mediaRecorder.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw new IOException(e);
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw new IOException(e);
            } catch (Exception ee) {
                ee.printStackTrace();
                throw new IOException(ee);
            }
        } catch (IllegalStateException e1) {
            throw e1;
        } catch (IOException e) {
            throw e;
        } catch (RuntimeException e2) {
            throw e2;
        }
    }

    public OnRecordFinishListener getmOnRecordFinishListener() {
        return recordFinishListener;
    }

    public void setmOnRecordFinishListener(OnRecordFinishListener recordFinishListener) {
        this.recordFinishListener = recordFinishListener;
    }

    /**
     * Clears recordHandled so the new segment can complete, creates the file before the recorder
     * needs its path, and reopens the camera when an earlier segment released it. The timer starts
     * only after the recorder has started; its first tick runs at once, so timeCount is 1 right
     * away and reaches 10 about nine seconds later, when the stop is posted. On failure the
     * recorder is released and no timer is scheduled.
     */
    public void startRecording() {
        recordHandled = false;
        prepareOutputFile();
        if (recordFile == null) {
            return;
        }
        try {
            if (camera == null) {
                openCamera();
            }
            startRecorder();
            timeCount = 0;
            timer = new Timer();
            timer.schedule(new ContinuousTimerTask(this), 0, 1000);
        } catch (IOException e) {
            e.printStackTrace();
            releaseRecorder();
        }
    }

    /**
     * Hides the view and tears down the recorder and camera without notifying the listener, so a
     * discarded segment is never reported.
     */
    public void discardRecording() {
        try {
            this.setVisibility(View.GONE);
            stopRecorder();
            releaseRecorder();
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * recordHandled makes this act once per segment, even if the time limit, a release and
     * stopRecording all arrive. The recorder is stopped and the camera released before the
     * listener gets the path, so the file is finished when reported. In tap mode the view stays
     * visible, segmentCount rises and the camera reopens before startRecording begins the next
     * file.
     */
    final void completeRecording() {
        try {
            if (!recordHandled) {
                recordHandled = true;
                if (!isContinuous)
                    this.setVisibility(View.GONE);
                stopRecorder();
                releaseRecorder();
                releaseCamera();
                if (recordFinishListener != null) {
                    if (recordFile != null)
                        recordFinishListener.onRecordFinished(recordFile.getPath());
                }
                if (isContinuous) {
                    segmentCount++;
                    openCamera();
                    startRecording();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets recordingStopped before cancelling the timer so ticks already running stop counting,
     * detaches listeners and preview, then sleeps 500 ms on the calling thread before stop; a stop
     * that throws, as MediaRecorder does when no data arrived, is only printed. The count and
     * progress return to 0 afterwards.
     */
    public void stopRecorder() {
        try {
            recordingStopped = true;
            if (timer != null)
                timer.cancel();
            if (mediaRecorder != null) {
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.setPreviewDisplay(null);
                try {
                    SystemClock.sleep(500);
                    mediaRecorder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
            timeCount = 0;
            progressBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the native recorder and nulls the field even if release throws, so later teardown
     * skips it.
     */
    private void releaseRecorder() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.setOnErrorListener(null);
                try {
                    mediaRecorder.release();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
            mediaRecorder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getTimeCount() {
        return timeCount;
    }

    public File getmVecordFile() {
        return recordFile;
    }

    public interface OnRecordFinishListener {
        void onRecordFinished(String mVideoPath);
    }

    /**
     * Resets the failing recorder; the object stays assigned until releaseRecorder frees it.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (mr != null) {
            try {
                mr.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }


    /**
     * Ties the camera to the preview surface: opens it when the surface appears and releases it
     * when the surface is destroyed.
     */
    private class PreviewSurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                openCamera();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    }
}
