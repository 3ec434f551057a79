// Stand-in for Firebase's DatabaseError (firebase-database, not served here). The in-memory tree
// never cancels a listener, so none is ever made; the app names only the type.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
