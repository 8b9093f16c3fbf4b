/*
 * Declares the views of a header toolbar and the two models it shows. The concrete binding
 * supplies the views through the constructor and implements the two setters. In this document that
 * binding is HomeToolsBindingImpl, whose setters write these fields and mark them dirty before its
 * next binding pass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.home.HomeViewModel;
import app.homescreen.HeaderViewModel;

import com.makeramen.roundedimageview.RoundedImageView;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final RoundedImageView roundedImage;
    @NonNull
    public final ConstraintLayout containerLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    /**
     * Subclass setters write these fields; until then they are null.
     */
    public HeaderViewModel header;
    public HomeViewModel viewModel;

    public HeaderBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView leftImage, ImageView rightImage, RoundedImageView roundedImage,
        ConstraintLayout containerLayout, Toolbar toolbar, TextView titleText,
        TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.roundedImage = roundedImage;
        this.containerLayout = containerLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * HomeToolsBindingImpl stores the model and sets bit 0x800 for a header or bit 0x1000 for a
     * view model, so each setter refreshes only the views that depend on its model.
     */
    public abstract void setHeader(HeaderViewModel header);

    public abstract void setViewModel(HomeViewModel viewModel);
}
