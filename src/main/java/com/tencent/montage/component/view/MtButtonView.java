/*
 * A TextView-based button for the rendering framework. initProperties turns a list of named
 * properties into text, text colour, font size, bold typeface, size and a background drawable. All
 * state, style, action and event handling is forwarded to a shared MtComponentController. Size and
 * background values are collected over the whole list and applied once, when the loop reaches the
 * last entry, so their position in the list does not matter. Each time the view is attached to a
 * window it posts event 31000 through the event controller found for it.
 */
package com.tencent.montage.component.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.yoga.YogaNode;
import com.tencent.montage.common.render.MtRenderer;
import com.tencent.montage.common.render.MtState;
import com.tencent.montage.common.render.MtStyle;
import com.tencent.montage.common.render.action.MtAction;
import com.tencent.montage.common.render.action.MtObserverAction;
import com.tencent.montage.component.IMtComponent;
import com.tencent.montage.component.MtComponentController;
import com.tencent.montage.component.MtViewProperty;
import com.tencent.montage.event.MtEventController;
import com.tencent.montage.event.MtEventMessage;
import com.tencent.montage.util.MtLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MtButtonView extends TextView implements IMtComponent {

	/**
	 * Built together with the view and bound to it. Every interface method delegates here except
	 * renderer, properties, interception and observer actions.
	 */
	private MtComponentController mtComponentController = new MtComponentController(this);

	public MtButtonView(Context context) {
		super(context);
	}

	@Override
	public void onDetachedFromWindow() {
		// Stops any running view animation before the normal detach work runs.
		clearAnimation();
		super.onDetachedFromWindow();
	}


	@Override
	public void initComponent() {
		mtComponentController.initComponent();
	}

	@Override
	public void applyRenderer(MtRenderer renderer) {

	}

	@Override
	public void initProperties(List<MtViewProperty> properties) {
		// A null or empty list returns before the last-entry step, so no layout size and no
		// background drawable are set.
		if (properties == null || properties.isEmpty())
			return;
		
		// Defaults: no border, a white border colour and a transparent fill. A zero width or
		// height means the layout size is left alone.
		int borderWidth = 0;
		int borderColor = Color.WHITE;
		int btnColor = Color.TRANSPARENT;
		int btnWidth = 0;
		int btnHeight = 0;

		for (int i = 0; i < properties.size(); ++i) {
			MtViewProperty property = properties.get(i);
			if ("title".equals(property.getName())) {
				String text = property.getValueString();
				if (!TextUtils.isEmpty(text)) {
					MtLog.i("MTButtonLayout", "text = " + text);
					setText(text);
				}

			} else if ("textColor".equals(property.getName())) {
				int color = property.getValueColor();
				setTextColor(color);
				MtLog.i("MTButtonLayout", "textColor = " + color);

			} else if ("fontSize".equals(property.getName())) {
				float fontSize = property.getValueFloat();
				if (fontSize > 0) {
					// The size is taken as raw pixels, not scaled units, so a value of 14 gives
					// 14px text. Zero or negative values are ignored.
					setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
					MtLog.i("MTButtonLayout", "textSize = " + fontSize);
				}
			} else if ("btnHeight".equals(property.getName())) {
				// The float is truncated: 48.7 becomes 48.
				btnHeight = (int) property.getValueFloat();
			} else if ("btnWidth".equals(property.getName())) {
				btnWidth = (int) property.getValueFloat();
			} else if ("border-color".equals(property.getName())) {
				borderColor = property.getValueColor();
				MtLog.i("MTButtonLayout", "borderColor = " + borderColor);
			} else if ("border-width".equals(property.getName())) {
				borderWidth = (int) property.getValueFloat();
				MtLog.i("MTButtonLayout", "borderWidth = " + borderWidth);
			} else if ("btnColor".equals(property.getName())) {
				btnColor = property.getValueColor();
				MtLog.i("MTButtonLayout", "color = " + btnColor);
			} else if ("isBold".equals(property.getName())) {
				if (property.getValueBoolean()) {
					// Only a true value changes the typeface. False does not reset a bold face set
					// earlier.
					setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
			}

			// This is the last-entry step. For [title, btnWidth=120, btnHeight=40], the size
			// 120x40 and the background are applied at i=2.
			if (i == properties.size() - 1) {
				// Both dimensions must be positive. If only one is given, the existing layout size
				// stays as it is.
				if (btnHeight > 0 && btnWidth > 0) {
					ViewGroup.LayoutParams layoutParams = getLayoutParams();
					// With no params yet, plain LayoutParams are created. Otherwise the existing
					// ones are mutated and passed back through setLayoutParams so the change is
					// picked up.
					if (layoutParams == null) {
						layoutParams = new ViewGroup.LayoutParams(btnWidth, btnHeight);
					} else {
						layoutParams.height = btnHeight;
						layoutParams.width = btnWidth;
					}
					setLayoutParams(layoutParams);
				}
				applyButtonStyle(btnColor, borderColor, borderWidth);
			}
		}
	}

	/**
	 * The fill colour is always set, so the transparent default still replaces any earlier
	 * background. The stroke is added only when the border width is positive.
	 */
	private void applyButtonStyle(int btnColor, int borderColor, int borderWidth) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(btnColor);
		if(borderWidth > 0) {
			gradientDrawable.setShape(GradientDrawable.RECTANGLE);
			gradientDrawable.setStroke(borderWidth, borderColor);
		}
		setBackgroundDrawable(gradientDrawable);
	}

	@Override
	public boolean interceptProperty(MtViewProperty property) {
		// Returns false for every property, claiming none of them.
		return false;
	}

	@Override
	public boolean handleObserverAction(MtObserverAction observerAction) {
		return false;
	}

	@Override
	public boolean changeToState(String stateId) {
		return mtComponentController.changeToState(stateId);
	}

	@Override
	public MtState getCurState() {
		return mtComponentController.getCurState();
	}

	@Override
	public void applyStyle(MtStyle style) {
		mtComponentController.applyStyle(style);
	}

	@Override
	public void doViewStateChangeAnimation(YogaNode parentNode, String parentId, MtAction action) {
		mtComponentController.doViewStateChangeAnimation(parentNode, parentId, action);
	}

	@Override
	public void applyAction(MtAction action) {
		mtComponentController.applyAction(action);
	}

	@Override
	public String getComponentId() {
		return mtComponentController.getComponentId();
	}

	@Override
	public void setMtStateMap(HashMap<String, MtState> stateMap) {
		mtComponentController.setMtStateMap(stateMap);
	}

	@Override
	public void setMtGlobalActions(ArrayList<MtAction> actions) {
		mtComponentController.setMtGlobalActions(actions);
	}

	@Override
	public boolean onEvent(MtEventMessage eventMessage) {
		return mtComponentController.onEvent(eventMessage);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posted on every attach, so a view that is detached and reattached posts 31000 again.
		MtEventController.find(this).postEvent(MtEventMessage.makeEvent(31000, this));
	}
}
