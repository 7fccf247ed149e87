/*
 * One page of the tutorial pager, built through newInstance with a page number kept in its
 * argument bundle. onCreateView reads that number back and inflates the matching layout for pages
 * 1 to 3.
 */
package com.fk.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fk.R;

public class TutorialPageFragment extends Fragment {

   /**
    * Storing the position in the arguments rather than a field lets the framework restore it when
    * it recreates the fragment.
    */
   public static TutorialPageFragment newInstance(int position) {
      TutorialPageFragment fragment = new TutorialPageFragment();

      Bundle args = new Bundle();
      args.putInt("position", position);

      fragment.setArguments(args);
      return fragment;
   }

   public int getPosition() {
      // Reads the value stored by newInstance.
      return getArguments().getInt("position");
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v = null;

      // Only 1, 2 and 3 inflate a layout; any other position leaves v null, so no view is
      // returned.
      switch (getPosition()) {
         case 1:
            v = inflater.inflate(R.layout.tutorial_pager_item_1, container, false);
            break;

         case 2:
            v = inflater.inflate(R.layout.tutorial_pager_item_2, container, false);
            break;

         case 3:
            v = inflater.inflate(R.layout.tutorial_pager_item_3, container, false);
            break;
      }

      return v;
   }
}
