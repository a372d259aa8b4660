// Stand-in for the obfuscated support library's fragment manager: hands on to android.app.FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class u {

    private final FragmentManager manager;

    public u(FragmentManager manager) {
        this.manager = manager;
    }

    public Transaction a() {
        return new Transaction(manager.beginTransaction());
    }

    public android.app.Fragment a(int id) {
        return manager.findFragmentById(id);
    }

    public static class Transaction {

        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        public Transaction a(int containerId, android.app.Fragment fragment) {
            transaction.replace(containerId, fragment);
            return this;
        }

        public int a() {
            return transaction.commit();
        }
    }
}
