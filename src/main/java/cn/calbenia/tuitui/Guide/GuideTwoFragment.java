package cn.calbenia.tuitui.Guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calbenia.tuitui.R;

/**
 * Lint's fragment-constructor check is silenced because this class keeps a constructor that takes
 * a Context.
 */
@SuppressLint("ValidFragment")
public class GuideTwoFragment extends Fragment{

    private Context cx;

    public GuideTwoFragment(Context cx) {
        this.cx = cx;
    }

    public GuideTwoFragment( ) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the Context passed to the constructor (the activity when the fragment was
        // restored without one) and no parent, so the container's layout params are not applied.
        View view = View.inflate(cx != null ? cx : getActivity(), R.layout.fragment_my02,null);
        return view;
    }
}
