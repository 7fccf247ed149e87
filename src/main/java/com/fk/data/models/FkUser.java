/*
 * Bundles one user's account, profile and credit records, each created empty so the fields start
 * non-null.
 */
package com.fk.data.models;

import com.fk.rest.common.model.User;
import com.fk.rest.common.model.UserCredits;
import com.fk.rest.common.model.UserProfile;

public class FkUser {
   public User        user        = new User();
   public UserProfile userProfile = new UserProfile();
   public UserCredits userCredits = new UserCredits();
}
