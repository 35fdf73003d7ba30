package com.norronex.http.response;

import android.content.Context;
import android.content.Intent;

import com.norronex.activity.common.login.SubModuleActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The work modules the server offers the staff member. A module goes into an intent as a
 * Serializable extra.
 */
public class ModulesResponse extends Response {
    private List<Module> result;

    public List<Module> getResult() {
        return result;
    }

    public static class Module implements Serializable {
        private String code;
        private String name;
        private String desc;
        private String icon;
        private String iconDisable;
        private String label;
        private String actionType;
        private String actionId;
        /**
         * True when the module can be used without starting work.
         */
        private boolean checkoutAvailable;
        private int badgeCount;
        private ArrayList<Module> subModules;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getIconDisable() {
            return iconDisable;
        }

        public String getLabel() {
            return label;
        }

        public String getActionType() {
            return actionType;
        }

        public boolean isCheckoutAvailable() {
            return checkoutAvailable;
        }

        public int getBadgeCount() {
            return badgeCount;
        }

        public void setBadgeCount(int badgeCount) {
            this.badgeCount = badgeCount;
        }

        /**
         * Opens the module's sub modules, or the screen its action leads to. Returns false when
         * neither exists, so that the caller handles the action itself.
         */
        public boolean onModuleClick(Context context) {
            Intent intent;
            if (subModules != null && !subModules.isEmpty()) {
                intent = new Intent(context, SubModuleActivity.class);
                intent.putExtra("modules", subModules);
            } else {
                intent = PushExtras.getJumpAction(context, actionType, actionId);
            }
            if (intent == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        }
    }
}
