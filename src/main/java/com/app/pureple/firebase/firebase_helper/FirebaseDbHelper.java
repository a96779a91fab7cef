package com.app.pureple.firebase.firebase_helper;

import com.app.pureple.firebase.firebase_repo.CommunityRepository;
import com.app.pureple.firebase.firebase_repo.UserRepository;

/**
 * Holds the Firestore repositories. They are made on first use, since App calls init() before it
 * sets the Firestore instance that their constructors read.
 */
public class FirebaseDbHelper {

    /**
     * Null until init(). Calling init() again drops any repositories already built.
     */
    private static FirebaseDbHelper instance;

    private UserRepository userRepository;
    private CommunityRepository communityRepository;

    public static void init() {
        instance = new FirebaseDbHelper();
    }

    public static FirebaseDbHelper getInstance() {
        return instance;
    }

    public UserRepository getUserRepository() {
        if (userRepository == null) {
            // Built on first call and reused afterwards.
            userRepository = new UserRepository();
        }
        return userRepository;
    }

    public CommunityRepository getCommunityRepository() {
        if (communityRepository == null) {
            communityRepository = new CommunityRepository();
        }
        return communityRepository;
    }
}
