/*
 * Base for the app's fragments, working with a host that implements BackHandledInterface.
 * onCreateView inflates the subclass layout, binds views and hands the host's toolbar to the
 * host's action bar; onViewCreated then calls init and then initData, and initData runs again
 * whenever the fragment becomes visible after its view exists. onStart marks this fragment as the
 * host's selected fragment for back presses and, if the host supports it, as the fragment that
 * owns the right toolbar button; the right-button helpers forward to the host and do nothing
 * otherwise. Subscriptions held in compositeDisposable are cleared in onDestroy.
 */
package com.ixviza.novel.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixviza.novel.R;
import com.ixviza.novel.interfaces.BackHandledInterface;
import com.ixviza.novel.interfaces.RightBtnHandleInterface;
import com.ixviza.novel.utils.CheckNull;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * description ： 基类Fragment
 */

public abstract class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    Unbinder unbinder;
    protected View root;
    protected Toolbar toolbar;
    protected CompositeDisposable compositeDisposable;
    protected BackHandledInterface mBackHandledInterface;
    protected RightBtnHandleInterface mRightBtnHandledInterface;
    /**
     * Null when the host is not a BaseActivity.
     */
    protected BaseActivity act;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    protected abstract void init(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        // The host must implement BackHandledInterface; any other host makes this cast throw.
        // BaseActivity implements it.
        mBackHandledInterface = (BackHandledInterface) getActivity();
        mRightBtnHandledInterface =
            getActivity() instanceof RightBtnHandleInterface ? (RightBtnHandleInterface) getActivity() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        root = inflater.inflate(getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, root);
        if (getActivity() instanceof BaseActivity) {
            act = ((BaseActivity) getActivity());
        }
        // The toolbar is looked up in the host's views, not the fragment's, and the host must be
        // an AppCompatActivity for this cast.
        AppCompatActivity compatActivity = (AppCompatActivity) getActivity();
        toolbar = getActivity().findViewById(getToolBarId());
        if (toolbar != null) {
            compatActivity.setSupportActionBar(toolbar);
            compatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        return root;
    }

    public int getToolBarId() {
        return R.id.toolbar;
    }

    protected abstract void initData();

    protected abstract int getLayoutRes();

    protected int getMenu() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after binding in onCreateView, so init and initData can use bound views.
        init(savedInstanceState);
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The root check skips visibility hints that arrive before the view exists; onViewCreated
        // covers that first load. A fragment shown, hidden and shown again runs initData once from
        // onViewCreated and once for each later visible hint.
        if (root != null && isVisibleToUser) {
            initData();
        }
    }

    @Override
    public void onStart() {
        // Registered before super.onStart; onStart calls this on the host with no null check, so
        // onCreate must already have set mBackHandledInterface.
        mBackHandledInterface.setSelectedFragment(this);
        if (mRightBtnHandledInterface != null) {
            mRightBtnHandledInterface.setRightBtnFragment(this);
        }
        super.onStart();
    }

    public void setRightBtnText(String text) {
        if (mRightBtnHandledInterface != null) {
            mRightBtnHandledInterface.setRightBtnText(text);
        }
    }

    public void setRightBtnImage(int idRes) {
        if (mRightBtnHandledInterface != null) {
            mRightBtnHandledInterface.setRightBtnImg(idRes);
        }
    }

    public void hideRightBtn() {
        if (mRightBtnHandledInterface != null) {
            mRightBtnHandledInterface.hideRightBtn();
        }
    }

    public void setRightBtnClickListener(View.OnClickListener clickListener) {
        if (mRightBtnHandledInterface != null) {
            mRightBtnHandledInterface.setOnRightBtnClickListener(clickListener);
        }
    }

    /**
     * 判空
     *
     * @param target
     */
    protected boolean notEmpty(Object target) {
        return CheckNull.notEmpty(target);
    }

    /**
     * 判空
     *
     * @param target
     */
    protected boolean notEmpty(Collection<?> target) {
        return CheckNull.notEmpty(target);
    }

    public boolean notEmpty(Map<?, ?> target) {
        return CheckNull.notEmpty(target);
    }

    /**
     * 判空
     *
     * @param target
     */
    protected boolean empty(Object target) {
        return CheckNull.empty(target);
    }

    /**
     * 判空
     *
     * @param target
     */
    protected boolean empty(Collection<?> target) {
        return CheckNull.empty(target);
    }

    public boolean empty(Map<?, ?> target) {
        return CheckNull.empty(target);
    }

    protected boolean onBackPressed() {
        // The default declines, so the host falls through to its fragment back stack.
        return false;
    }

    @Override
    public void onResume() {
        if (unbinder == null) {
            // Binds again against root only when no binder exists.
            unbinder = ButterKnife.bind(this, root);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            // Views are unbound in onDestroy, so bindings last for the fragment's whole life.
            unbinder.unbind();
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
