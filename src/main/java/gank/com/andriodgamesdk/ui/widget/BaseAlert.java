/*
 * Gives SDK dialogs a fixed setup order and one click path: onCreate sets the subclass layout,
 * then finds views, wires listeners and loads data, and every view passed to setOnClick sends its
 * clicks to processClick.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

public abstract class BaseAlert extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public BaseAlert(Context context, int theme) {
        super(context, theme);
        // The dialog is its own dismiss listener, so a later setOnDismissListener call would
        // replace it and subclass onDismiss overrides would stop running.
        setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews runs, or findView finds no views.
        setContentView(getLayoutId());
        initViews();
        initListener();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListener();

    protected abstract void initData();

    public abstract void processClick(View v);

    protected View findView(int id) {
        return findViewById(id);
    }

    protected void setOnClick(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
