/*
 * Maps layout resource ids to data-binding classes for the one layout it knows,
 * fragment_onboarding. getDataBinder turns the layout id into a local case number through
 * layoutIds, checks the root view's tag and builds a FragmentOnboardingBinding. getLayoutId goes
 * the other way, from a root tag to a layout id through LayoutTagMap. An unknown id gives null and
 * an unknown tag gives 0.
 */
package com.zenmevia.aimusic;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.FragmentOnboardingBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for an absent key, so 0 means the layout is not mapped here,
     * and real cases start at 1.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.fragment_onboarding, 1);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // This mapper depends on no other mappers, so the list is empty.
        ArrayList<DataBinderMapper> result = new ArrayList<>(0);
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // Any layout id not in layoutIds skips the whole block and ends in null.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag selects the binding, so a mapped layout whose root has no tag is an error
            // rather than a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case  1: {
                    // The match is exact: "layout/fragment_onboarding_0" builds the binding, and
                    // any other tag throws below.
                    if ("layout/fragment_onboarding_0".equals(tag)) {
                        return new FragmentOnboardingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_onboarding is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No mapped layout has a merge root, so there is never more than one root view.
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The mapped layout declares no variables, so there is no BR id to name.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same as a tag absent from the map.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagMap.layoutTags.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * As a static nested class, its map is filled on first use, which is the first getLayoutId
     * call with a non-null tag.
     */
    private static abstract class LayoutTagMap {
        final static HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(1);

        static {
            layoutTags.put("layout/fragment_onboarding_0", R.layout.fragment_onboarding);
        }
    }
}
