/*
 * Holds one shared static MultiCallbackHandler, constructed once with argument 7.
 */
package app.defaults;

import app.banking.ui.MultiCallbackHandler;

public abstract class Defaults {

    public final static MultiCallbackHandler factory = new MultiCallbackHandler(7);

}
