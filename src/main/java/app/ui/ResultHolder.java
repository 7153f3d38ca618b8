/*
 * Pairs a ServiceStatus with an untyped list of items that travel together.
 */
package app.ui;

import app.util.ServiceStatus;

import java.util.ArrayList;

public final class ResultHolder {
    public ServiceStatus status;
    public ArrayList items;
}
