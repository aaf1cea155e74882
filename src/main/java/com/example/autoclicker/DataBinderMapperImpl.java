/*
 * Resolves a layout resource id and its inflated root view to the matching generated data binding,
 * for the seven layouts this module owns. getDataBinder first maps the resource id through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local constant. It then requires the root's tag to equal that
 * layout's "layout/<name>_0" string before it constructs the binding. A known layout with the
 * wrong tag throws instead of falling back. Ids missing from the table yield null, and
 * collectDependencies supplies the mappers of two other modules.
 */
package com.example.autoclicker;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.example.autoclicker.binding.ActionDialogItemBindingImpl;
import com.example.autoclicker.binding.IntroClickBinding;
import com.example.autoclicker.binding.IntroPanelBinding;
import com.example.autoclicker.binding.IntroScreenshotBinding;
import com.example.autoclicker.binding.IntroSwipeBinding;
import com.example.autoclicker.binding.IntroXmBinding;
import com.example.autoclicker.binding.SettingDialogBindingImpl;
import com.plitto.autoscroll.autoclicker.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can mean
   * "not handled here".
   */
  private static final int LAYOUT_ACTIONDIALOGITEMLAYOUT = 1;

  private static final int LAYOUT_FRAGMENTINTROCLICK = 2;

  private static final int LAYOUT_FRAGMENTINTROGUIDE = 3;

  private static final int LAYOUT_FRAGMENTINTROSS = 4;

  private static final int LAYOUT_FRAGMENTINTROSWIPE = 5;

  private static final int LAYOUT_FRAGMENTINTROXM = 6;

  private static final int LAYOUT_SETTINGDIALOG = 7;

  /**
   * Each key is an R.layout id and each value one of the constants above; capacity 7 matches the
   * seven entries added below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_dialog_item_layout, LAYOUT_ACTIONDIALOGITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro_click, LAYOUT_FRAGMENTINTROCLICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro_guide, LAYOUT_FRAGMENTINTROGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro_ss, LAYOUT_FRAGMENTINTROSS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro_swipe, LAYOUT_FRAGMENTINTROSWIPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro_xm, LAYOUT_FRAGMENTINTROXM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_dialog, LAYOUT_SETTINGDIALOG);
  }

  /**
   * Returns the mappers of the base adapters library and the pushrating module, so the data
   * binding framework can resolve layouts owned by those modules.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.example.pushrating.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: an R.layout id from another module is absent from the table, get returns 0, the
    // check below fails and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A handled layout whose root has no tag is an error here rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the _0 tag of its own layout. For example, fragment_intro_guide
      // with tag layout/fragment_intro_guide_0 yields an IntroPanelBinding, and any other tag
      // throws IllegalArgumentException naming the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIONDIALOGITEMLAYOUT: {
          if ("layout/action_dialog_item_layout_0".equals(tag)) {
            return new ActionDialogItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for action_dialog_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTROCLICK: {
          if ("layout/fragment_intro_click_0".equals(tag)) {
            return new IntroClickBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro_click is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTROGUIDE: {
          if ("layout/fragment_intro_guide_0".equals(tag)) {
            return new IntroPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTROSS: {
          if ("layout/fragment_intro_ss_0".equals(tag)) {
            return new IntroScreenshotBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro_ss is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTROSWIPE: {
          if ("layout/fragment_intro_swipe_0".equals(tag)) {
            return new IntroSwipeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro_swipe is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTROXM: {
          if ("layout/fragment_intro_xm_0".equals(tag)) {
            return new IntroXmBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro_xm is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGDIALOG: {
          if ("layout/setting_dialog_0".equals(tag)) {
            return new SettingDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for setting_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached for every layout id that is not in the lookup table.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array returns null. For a handled layout, only the first
   * view's tag is checked for presence, and every path then ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
