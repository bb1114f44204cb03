package com.huawei.hms.dtm.core;

/**
 * The type Dtm resource.
 */
public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        /**
         * dialog白色背景图片
         */
        public static final int hw_dtm_dialog_white_bg = 2131230999;

    }

    public static final class id {

        private id() {
        }

        /**
         * 对应debug模式下debug按钮布局文件id
         */
        public static final int dtm_preview_control_button_id = 2131362086;

        /**
         * 对应debug模式下debug按钮时间戳id
         */
        public static final int dtm_onclick_timestamp_id = 2131362085;

        /**
         * 对应视界模式下视界按钮布局文件id
         */
        public static final int dtm_visual_control_button_id = 2131362087;

        /**
         * 控制dialog布局中的文本消息
         */
        public static final int hw_dtm_dialog_content_tv = 2131362317;

        /**
         * dialog的确认按钮
         */
        public static final int hw_dtm_dialog_ok_tv = 2131362318;

        /**
         * dialog的取消按钮
         */
        public static final int hw_dtm_dialog_cancel_tv = 2131362316;
    }

    public static final class layout {

        /**
         * 对话框布局
         */
        public static final int hw_dtm_dialog = 2131558569;

        private layout() {
        }
    }

    public static final class mipmap {

        private mipmap() {
        }

        /**
         * debug控制按钮图片
         */
        public static final int dtm_preview_control_button = 2131689472;

        /**
         * 视界控制按钮图片
         */
        public static final int dtm_visual_control_button = 2131689473;

    }

    public static final class string {

        private string() {
        }

        /**
         * debug按钮中的描述text
         */
        public static final int dtm_preview_control_button_description = 2131886186;

        /**
         * debug dialog中的确认按钮text
         */
        public static final int dtm_preview_dialog_button_confirm = 2131886187;

        /**
         * debug悬浮dialog中的消息text
         */
        public static final int dtm_preview_float_dialog_message = 2131886188;

        /**
         * 提示用户debug失败的toast消息
         */
        public static final int dtm_preview_toast_failed = 2131886189;

        /**
         * 视界按钮中的描述text
         */
        public static final int dtm_visual_control_button_description = 2131886190;

        /**
         * 视界dialog中的取消按钮text
         */
        public static final int dtm_visual_dialog_button_cancel = 2131886191;

        /**
         * 视界dialog中的确认按钮text
         */
        public static final int dtm_visual_dialog_button_confirm = 2131886192;

        /**
         * 视界dialog中的消息text
         */
        public static final int dtm_visual_dialog_message = 2131886193;

        /**
         * 提示用户连接视界失败时的toast消息
         */
        public static final int dtm_visual_toast_connect_failed = 2131886194;

        /**
         * 提示用户视界连接已经断开
         */
        public static final int dtm_visual_toast_disconnect = 2131886195;
    }
}
