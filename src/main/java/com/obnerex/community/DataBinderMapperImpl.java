/*
 * Maps layout resource ids and view tags to the generated binding classes for eight layouts, and
 * maps binding variable ids to their names. getDataBinder first translates a layout id through
 * INTERNAL_LAYOUT_ID_LOOKUP into a local number from 1 to 8. A switch on that number then checks
 * the root view's tag before constructing the matching binding. getLayoutId runs the reverse
 * direction, from tag string to layout id, through InnerLayoutIdLookup, while convertBrIdToString
 * resolves variable ids through InnerBrLookup. All three tables are filled once in static
 * initializers.
 */
package com.obnerex.community;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnerex.community.databinding.FeedbackFreeFormSceneBindingImpl;
import com.obnerex.community.databinding.FeedbackIssueItemBindingImpl;
import com.obnerex.community.databinding.FeedbackIssuesSceneBindingImpl;
import com.obnerex.community.databinding.FeedbackPolicyScreenBindingImpl;
import com.obnerex.community.databinding.MainAuthenticatedTabScreenBindingImpl;
import com.obnerex.community.databinding.MainScreenBindingImpl;
import com.obnerex.community.databinding.SandboxSwitcherScreenBindingImpl;
import com.obnerex.community.databinding.SharedCookieScreenBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as a layout it does not handle.
   */
  private static final int LAYOUT_FEEDBACKFREEFORMSCENE = 1;

  private static final int LAYOUT_FEEDBACKISSUEITEM = 2;

  private static final int LAYOUT_FEEDBACKISSUESSCENE = 3;

  private static final int LAYOUT_FEEDBACKPOLICYSCREEN = 4;

  private static final int LAYOUT_MAINAUTHENTICATEDTABSCREEN = 5;

  private static final int LAYOUT_MAINSCREEN = 6;

  private static final int LAYOUT_SANDBOXSWITCHERSCREEN = 7;

  private static final int LAYOUT_SHAREDCOOKIESCREEN = 8;

  /**
   * Keys are layout resource ids and values are the local numbers above; each of the eight layouts
   * appears once.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_free_form_scene, LAYOUT_FEEDBACKFREEFORMSCENE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_issue_item, LAYOUT_FEEDBACKISSUEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_issues_scene, LAYOUT_FEEDBACKISSUESSCENE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_policy_screen, LAYOUT_FEEDBACKPOLICYSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_authenticated_tab_screen, LAYOUT_MAINAUTHENTICATEDTABSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_screen, LAYOUT_MAINSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sandbox_switcher_screen, LAYOUT_SANDBOXSWITCHERSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shared_cookie_screen, LAYOUT_SHAREDCOOKIESCREEN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0, skips the switch and reaches the final return of null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A tag is required to pick the layout variant, so a known layout with an untagged view
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FEEDBACKFREEFORMSCENE: {
          // Only the "_0" tag is accepted. Any other tag for a known layout throws with the layout
          // name and the received tag; for example, "layout/main_screen_1" with the main_screen id
          // throws.
          if ("layout/feedback_free_form_scene_0".equals(tag)) {
            return new FeedbackFreeFormSceneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feedback_free_form_scene is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDBACKISSUEITEM: {
          if ("layout/feedback_issue_item_0".equals(tag)) {
            return new FeedbackIssueItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feedback_issue_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDBACKISSUESSCENE: {
          if ("layout/feedback_issues_scene_0".equals(tag)) {
            return new FeedbackIssuesSceneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feedback_issues_scene is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDBACKPOLICYSCREEN: {
          if ("layout/feedback_policy_screen_0".equals(tag)) {
            return new FeedbackPolicyScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feedback_policy_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINAUTHENTICATEDTABSCREEN: {
          if ("layout/main_authenticated_tab_screen_0".equals(tag)) {
            return new MainAuthenticatedTabScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_authenticated_tab_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINSCREEN: {
          if ("layout/main_screen_0".equals(tag)) {
            return new MainScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_SANDBOXSWITCHERSCREEN: {
          if ("layout/sandbox_switcher_screen_0".equals(tag)) {
            return new SandboxSwitcherScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sandbox_switcher_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREDCOOKIESCREEN: {
          if ("layout/shared_cookie_screen_0".equals(tag)) {
            return new SharedCookieScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shared_cookie_screen is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, only the first view's tag is checked. An untagged first view throws;
    // otherwise the method returns null whatever the layout.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, so 0 signals no match. "layout/main_screen_0" returns the
    // main_screen layout id.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 5, so unknown ids yield null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters mapper is listed as this mapper's one dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Holds ids 0 to 5 with the same names and values as the constants in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "item");
      sKeys.put(3, "navigator");
      sKeys.put(4, "scene");
      sKeys.put(5, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Inverts the tag checks in getDataBinder: each accepted "_0" tag maps back to its layout
     * resource id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/feedback_free_form_scene_0", com.obnerex.community.R.layout.feedback_free_form_scene);
      sKeys.put("layout/feedback_issue_item_0", com.obnerex.community.R.layout.feedback_issue_item);
      sKeys.put("layout/feedback_issues_scene_0", com.obnerex.community.R.layout.feedback_issues_scene);
      sKeys.put("layout/feedback_policy_screen_0", com.obnerex.community.R.layout.feedback_policy_screen);
      sKeys.put("layout/main_authenticated_tab_screen_0", com.obnerex.community.R.layout.main_authenticated_tab_screen);
      sKeys.put("layout/main_screen_0", com.obnerex.community.R.layout.main_screen);
      sKeys.put("layout/sandbox_switcher_screen_0", com.obnerex.community.R.layout.sandbox_switcher_screen);
      sKeys.put("layout/shared_cookie_screen_0", com.obnerex.community.R.layout.shared_cookie_screen);
    }
  }
}
