/*
 * Contract with two steps: initialize to set up, release to tear down.
 */
package app.lifecycle.api;

public interface LifecycleHook {

     void initialize();
     void release();

}
