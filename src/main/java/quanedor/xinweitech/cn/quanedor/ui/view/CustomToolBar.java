/*
 * Toolbar that adds an inflated layout holding a left button, a centered title and a right text
 * view, configured from XML attributes or from setters. The three-argument constructor inflates
 * that layout once and clears the content insets. It then applies the leftButtonIcon, middleText
 * and rightText attributes. Each setter that gives a child content also makes that child visible.
 */
package quanedor.xinweitech.cn.quanedor.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;

public class CustomToolBar extends Toolbar {
    private LayoutInflater mInflater;
    private Button mLeftButton;
    private TextView mCenterTitle;
    private TextView mRightText;
    private View mView;

    public CustomToolBar(Context context) {
        this(context, null);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before the attributes are handled, because setLeftButtonIcon and
        // setRightText write to the child views it looks up.
        initView();
        // Zero start and end insets let the full-width custom layout begin at the toolbar's edges
        // instead of after the default inset.
        setContentInsetsRelative(0, 0);
        if (attrs != null) {
            final TintTypedArray typedArray = TintTypedArray
                    .obtainStyledAttributes(getContext(), attrs,
                            R.styleable.CustomToolBar, defStyleAttr, 0);
            Drawable leftButtonIcon = typedArray.getDrawable(R.styleable.CustomToolBar_leftButtonIcon);
            if (leftButtonIcon != null) {
                setLeftButtonIcon(leftButtonIcon);
            }
            CharSequence centerButtonText = typedArray
                    .getText(R.styleable.CustomToolBar_middleText);
            if (centerButtonText != null) {
                setTitle(centerButtonText);
            }
            CharSequence rightText = typedArray.getText(R.styleable.CustomToolBar_rightText);
            if (rightText != null) {
                setRightText(rightText);
            }
            // Recycled only after all three attributes are read; the array must not be used
            // afterwards.
            typedArray.recycle();
        }
    }

    private void initView() {
        // The null check means repeated calls, from the constructor and from setTitle, inflate and
        // add the layout only once.
        if (mView == null) {
            mInflater = LayoutInflater.from(getContext());
            // Inflated with a null parent, so its sizing comes from lp below rather than from the
            // layout's root attributes.
            mView = mInflater.inflate(R.layout.toolbar, null);
            mLeftButton = (Button) mView.findViewById(R.id.toolbar_leftButtonIcon);
            mCenterTitle = (TextView) mView.findViewById(R.id.toolbar_centerButtonText);
            mRightText = (TextView) mView.findViewById(R.id.toolbar_rightButton);
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL);
            addView(mView, lp);
        }
    }

    /**
     * setBackground needs API 16, hence the annotation; the icon becomes the button's background,
     * not a compound drawable.
     */
    @TargetApi(16)
    public void setLeftButtonIcon(Drawable leftButtonIcon) {
        if (mLeftButton != null) {
            mLeftButton.setBackground(leftButtonIcon);
            mLeftButton.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftButtonIcon(int leftButtonIcon) {
        setLeftButtonIcon(getResources().getDrawable(leftButtonIcon));
    }

    public void setLeftButtonOnClickListener(OnClickListener li) {
        mLeftButton.setOnClickListener(li);
    }

    public void setRightText(CharSequence text) {
        mRightText.setText(text);
        mRightText.setVisibility(View.VISIBLE);
    }
    
    public void setRightTextColor(int color) {
        // color is a resource id resolved through BaseApplication.getResColor, not an ARGB value.
        mRightText.setTextColor(BaseApplication.getResColor(color));
        mRightText.setVisibility(View.VISIBLE);
    }
    public void setLeftText(int res) {
        mLeftButton.setText(res);
        mLeftButton.setVisibility(View.VISIBLE);
    }
    public void setLeftBg(int res) {
        // Changes only the background colour, leaving the button's visibility as it is.
        mLeftButton.setBackgroundColor(BaseApplication.getResColor(res));
    }
    public void setLeftTextColor(int color) {
        mLeftButton.setTextColor(BaseApplication.getResColor(color));
        mLeftButton.setVisibility(View.VISIBLE);
    }
    public void setRightText(int id) {
        setRightText(getResources().getString(id));
    }

    /**
     * Returns the right TextView itself, so callers can change it beyond what these setters offer.
     */
    public TextView getRightButton() {
        return mRightText;
    }

    public void setRightTextOnClickListener(OnClickListener li) {
        mRightText.setOnClickListener(li);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getText(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Calling initView here lets a title set before the constructor body has run still reach
        // the inflated view; the guard in initView keeps this to one inflation.
        initView();
        if (mCenterTitle != null) {
            mCenterTitle.setText(title);
            showTitleView();
        }
    }

    public void showTitleView() {
        if (mCenterTitle != null) {
            mCenterTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden title gives up its space in the layout.
     */
    public void hideTitleView() {
        if (mCenterTitle != null) {
            mCenterTitle.setVisibility(View.GONE);
        }
    }

}
