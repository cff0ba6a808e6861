/*
 * Wraps the inflated realtime chart marker layout and exposes its root and five labels as fields.
 * Callers get an instance from one of the inflate overloads, which end in bind, or call bind on a
 * view already inflated. bind either finds every label or throws, so a built binding never holds a
 * missing label.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * Holds the views of R.layout.layout_realtime_marker_view: the realtime chart marker's time, price, change, average and volume.
 */
public final class LayoutRealtimeMarkerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView markerAverage;

  @NonNull
  public final TextView markerChange;

  @NonNull
  public final TextView markerPrice;

  @NonNull
  public final ConstraintLayout markerRootConstraintLayout;

  @NonNull
  public final TextView markerTime;

  @NonNull
  public final TextView markerVolume;

  /**
   * Only bind calls this, after every lookup has succeeded. The root is stored twice, as the
   * binding's root and as markerRootConstraintLayout, so both names refer to one view.
   */
  private LayoutRealtimeMarkerViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView markerAverage, @NonNull TextView markerChange, @NonNull TextView markerPrice, @NonNull TextView markerTime, @NonNull TextView markerVolume) {
    this.rootView = rootView;
    this.markerAverage = markerAverage;
    this.markerChange = markerChange;
    this.markerPrice = markerPrice;
    this.markerRootConstraintLayout = rootView;
    this.markerTime = markerTime;
    this.markerVolume = markerVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRealtimeMarkerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRealtimeMarkerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned view is the layout's own root,
    // which bind casts. parent, when given, still supplies the layout parameters. Attaching
    // afterwards with addView keeps that, and asking to attach with a null parent throws.
    View root = inflater.inflate(R.layout.layout_realtime_marker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRealtimeMarkerViewBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id looked up, so leaving the block names the first missing label in lookup
    // order. For example, with markerPrice absent, the message ends with that id's full resource
    // name and markerTime is never searched.
    missingId: {
      id = R.id.markerAverage;
      TextView markerAverage = rootView.findViewById(id);
      if (markerAverage == null) {
        break missingId;
      }

      id = R.id.markerChange;
      TextView markerChange = rootView.findViewById(id);
      if (markerChange == null) {
        break missingId;
      }

      id = R.id.markerPrice;
      TextView markerPrice = rootView.findViewById(id);
      if (markerPrice == null) {
        break missingId;
      }

      id = R.id.markerTime;
      TextView markerTime = rootView.findViewById(id);
      if (markerTime == null) {
        break missingId;
      }

      id = R.id.markerVolume;
      TextView markerVolume = rootView.findViewById(id);
      if (markerVolume == null) {
        break missingId;
      }

      return new LayoutRealtimeMarkerViewBinding((ConstraintLayout) rootView, markerAverage, markerChange, markerPrice, markerTime, markerVolume);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
