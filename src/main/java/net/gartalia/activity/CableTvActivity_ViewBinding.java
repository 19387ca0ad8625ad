/*
 * Connects CableTvActivity's view fields to views in a root layout and routes clicks on two of
 * them to onViewClicked. The constructor looks up ten views by id and casts them into the
 * activity's fields. It also keeps the no-card image and back view so their listeners can be
 * removed later. unbind nulls those fields and listeners, and may run only once per binding.
 */
package net.gartalia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bririvio.main.R;

import net.gartalia.view.CaroulesImageCycleView;

public class CableTvActivity_ViewBinding implements Unbinder {
  private CableTvActivity target;

  private View noCardImageView;

  private View personBackView;

  public CableTvActivity_ViewBinding(CableTvActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CableTvActivity_ViewBinding(final CableTvActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is missing or of another type; the quoted text names
    // the field in that error.
    target.personTitle = Utils.findRequiredViewAsType(source, R.id.person_title, "field 'personTitle'", TextView.class);
    target.personText = Utils.findRequiredViewAsType(source, R.id.person_text, "field 'personText'", TextView.class);
    target.personImage = Utils.findRequiredViewAsType(source, R.id.person_image, "field 'personImage'", ImageView.class);
    target.personRightImage = Utils.findRequiredViewAsType(source, R.id.person_right_image, "field 'personRightImage'", ImageView.class);
    target.cableTvLunbo = Utils.findRequiredViewAsType(source, R.id.cable_tv_lunbo, "field 'cableTvLunbo'", CaroulesImageCycleView.class);
    target.cableTvRefresh = Utils.findRequiredViewAsType(source, R.id.cable_tv_refresh, "field 'cableTvRefresh'", PullToRefreshScrollView.class);
    target.cableBgImage = Utils.findRequiredViewAsType(source, R.id.cable_bg_image, "field 'cableBgImage'", ImageView.class);
    target.cableTvRecyclerview = Utils.findRequiredViewAsType(source, R.id.cable_tv_recyclerview, "field 'cableTvRecyclerview'", RecyclerView.class);
    target.cableCardRecyclerview = Utils.findRequiredViewAsType(source, R.id.cable_card_recyclerview, "field 'cableCardRecyclerview'", RecyclerView.class);
    target.cableView = Utils.findRequiredViewAsType(source, R.id.cable_view, "field 'cableView'", LinearLayout.class);
    // The no-card image is both stored in a field and made clickable, so it is found untyped first
    // and then cast.
    view = Utils.findRequiredView(source, R.id.no_card_image, "field 'noCardImage' and method 'onViewClicked'");
    target.noCardImage = Utils.castView(view, R.id.no_card_image, "field 'noCardImage'", ImageView.class);
    noCardImageView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // person_back is found only to attach the click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.person_back, "method 'onViewClicked'");
    personBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CableTvActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personTitle = null;
    target.personText = null;
    target.personImage = null;
    target.personRightImage = null;
    target.cableTvLunbo = null;
    target.cableTvRefresh = null;
    target.cableBgImage = null;
    target.cableTvRecyclerview = null;
    target.cableCardRecyclerview = null;
    target.cableView = null;
    target.noCardImage = null;

    // Removes the click listeners so the views stop calling back into the released activity.
    noCardImageView.setOnClickListener(null);
    noCardImageView = null;
    personBackView.setOnClickListener(null);
    personBackView = null;
  }
}
