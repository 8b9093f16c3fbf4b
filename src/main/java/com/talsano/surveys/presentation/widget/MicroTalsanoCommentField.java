package com.talsano.surveys.presentation.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talsano.surveys.entities.survey.theme.MicroColorScheme;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import net.wellavik.launcher.R;

/** The comment an answer takes: a label and a text field. */
public class MicroTalsanoCommentField extends LinearLayout {
    private final TextView labelView;
    private final MicroTalsanoTextInput input;
    private String label = "";
    private String inputHint = "";

    public MicroTalsanoCommentField(Context context) {
        this(context, null);
    }

    public MicroTalsanoCommentField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        input = new MicroTalsanoTextInput(context, null);
        input.setId(R.id.survey_comment_input);
        addView(labelView);
        addView(input);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        labelView.setText(label);
        labelView.setVisibility(label.trim().isEmpty() ? GONE : VISIBLE);
    }

    public String getInputHint() {
        return inputHint;
    }

    public void setInputHint(String inputHint) {
        this.inputHint = inputHint;
        input.setInputHint(inputHint);
    }

    public void applyColorScheme(MicroColorScheme colorScheme) {
        labelView.setTextColor(colorScheme.getQuestion());
        input.applyColorScheme(colorScheme);
    }

    public void bind(String text, Function1<? super String, Unit> onTextChanged) {
        input.bind(text, 0, onTextChanged::invoke);
    }

    public void setOnInputFocus(Function0<Unit> onFocus) {
        input.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) onFocus.invoke();
        });
    }

    public void onShown() {
        input.requestFocus();
    }

    public void scrollIntoView() {
        requestRectangleOnScreen(new Rect(0, 0, getWidth(), getHeight()), false);
    }
}
