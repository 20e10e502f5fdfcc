package com.ixviza.novel.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.ixviza.novel.R;
import com.ixviza.novel.base.BasePopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Bottom popup that picks an image with the system picker, or takes one with the camera, and
 * hands it back as a file. The host forwards its activity results to onResult and its granted
 * permissions to onPermissionsGranted.
 */
public class UploadImagePopupWindow extends BasePopupWindow implements View.OnClickListener {

    /**
     * Request codes of this popup. Permission code 1 belongs to PermissionUtil, so it is not used.
     */
    public static final int REQUEST_CODE_GALLERY = 201;
    public static final int REQUEST_CODE_CAMERA = 202;
    public static final int PERMISSION_CODE_CAMERA = 102;

    private final Activity activity;
    private final Fragment fragment;
    private OnImageSelectListener imageSelectListener;

    public interface OnImageSelectListener {
        void onSDCardNotFound();

        void onSuccess(File file);
    }

    /**
     * showCamera adds the camera row. When fragment is not null, the picker and the permission
     * request are started from it, so their results reach that fragment; otherwise the activity
     * gets them. flag is passed on to BasePopupWindow.
     */
    public UploadImagePopupWindow(Activity activity, boolean showCamera, Fragment fragment, boolean flag) {
        super(activity, R.layout.popupwindow_upload_image, flag);
        this.activity = activity;
        this.fragment = fragment;
        // A bottom sheet across the whole width.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View camera = rootView.findViewById(R.id.tv_camera);
        camera.setVisibility(showCamera ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(this);
        rootView.findViewById(R.id.tv_gallery).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setImageSelectListener(OnImageSelectListener listener) {
        this.imageSelectListener = listener;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.tv_gallery) {
            openGallery();
        } else if (view.getId() == R.id.tv_camera) {
            if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
                openCamera();
            } else if (fragment != null) {
                EasyPermissions.requestPermissions(fragment, activity.getString(R.string.mine_camera_permission),
                        PERMISSION_CODE_CAMERA, Manifest.permission.CAMERA);
            } else {
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.mine_camera_permission),
                        PERMISSION_CODE_CAMERA, Manifest.permission.CAMERA);
            }
        }
    }

    /**
     * The camera is opened once its permission is granted; other codes are ignored.
     */
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == PERMISSION_CODE_CAMERA) {
            openCamera();
        }
    }

    private void openGallery() {
        if (storageReady()) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startForResult(intent, REQUEST_CODE_GALLERY);
        }
    }

    private void openCamera() {
        if (storageReady()) {
            // Without EXTRA_OUTPUT the camera returns a small bitmap in the "data" extra.
            startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
        }
    }

    /**
     * The picked image is written to the external cache, so that storage must be mounted.
     */
    private boolean storageReady() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        if (imageSelectListener != null) {
            imageSelectListener.onSDCardNotFound();
        }
        return false;
    }

    private void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Takes every activity result of the host and keeps only this popup's, when they succeeded.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        File file = null;
        if (requestCode == REQUEST_CODE_GALLERY && data.getData() != null) {
            file = copyToFile(data.getData());
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            Bitmap bitmap = data.getParcelableExtra("data");
            if (bitmap != null) {
                file = saveBitmap(bitmap);
            }
        }
        if (file != null && imageSelectListener != null) {
            imageSelectListener.onSuccess(file);
        }
    }

    private File newFile(String extension) {
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        return new File(dir, "image_" + System.currentTimeMillis() + "." + extension);
    }

    /**
     * The extension follows the picked content's type, e.g. image/png gives ".png".
     */
    private File copyToFile(Uri uri) {
        String type = activity.getContentResolver().getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = newFile(extension == null ? "jpg" : extension);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    private File saveBitmap(Bitmap bitmap) {
        File file = newFile("jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
