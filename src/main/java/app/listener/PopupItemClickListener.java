package app.listener;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.home.Service;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.ActionClickListener;
import app.util.ServiceParameter;

/**
 * A choice from a select field's option menu (the parameter's "data", [{value, key?}]): the label
 * goes into the field and the option's key (its value when it has no key) into the field's hidden
 * key, which is what is validated and sent.
 */
public final class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ActionClickListener listener;

    public PopupItemClickListener(ActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Service service = (Service) listener.host;
        ServiceParameter parameter = (ServiceParameter) listener.primary;
        try {
            // The menu item's id is the option's index in the parameter's data.
            JSONObject option = new JSONArray(parameter.data).getJSONObject(item.getItemId());
            String value = option.getString("value");
            ((EditText) listener.secondary).setText(value);
            int index = service.serviceDetails.parameters.indexOf(parameter);
            if (index > -1) {
                TextView keyField = service.parameterContainer.getChildAt(index).findViewById(R.id.keyField);
                keyField.setText(option.has("key") ? option.getString("key") : value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
