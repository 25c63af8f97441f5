/*
 * Holds fixed integer identifiers that other code looks up by name, collected as constants in one
 * nested holder class. There are two kinds of constant. Most fields get their value right where
 * they are declared. The rest are declared blank and filled in by a static initializer when the
 * class first loads. The holders keep no mutable state and need no call order, because every field
 * is final and is reached statically.
 */
package fr.melteza.plusoumoins;

/**
 * The outer class is final and declares no members of its own beyond the nested holder. Code
 * reaches the values as PlusOuMoinsResources.ViewIds.NAME and never needs an instance.
 */
public final class PlusOuMoinsResources {

    /**
     * Every value in this holder shares the upper 16 bits 0x7f08 and differs only in the low 16
     * bits. For example, ALT is 0x7f080000 and youtube_button is 0x7f080117, so their low halves
     * run from 0x0000 to 0x0117.
     */
    public static final class ViewIds {

        /**
         * These fields are constant variables because they are final primitives with a constant
         * initializer. Javac copies their literal values into any class that reads them. If a
         * value here changes, those callers keep the old number until they are recompiled. These
         * values may also serve as case labels in a switch.
         */
        public static final int ALT = 0x7f080000;
        public static final int CTRL = 0x7f080001;
        public static final int FUNCTION = 0x7f080002;
        public static final int META = 0x7f080003;
        public static final int SHIFT = 0x7f080004;
        public static final int SYM = 0x7f080005;
        /**
         * The inline list skips 0x7f080006 here, between SYM (0x7f080005) and action0
         * (0x7f080007). The static initializer below assigns that number to achievement.
         */
        public static final int action0 = 0x7f080007;
        public static final int action_bar = 0x7f080008;
        public static final int action_bar_activity_content = 0x7f080009;
        public static final int action_bar_container = 0x7f08000a;
        public static final int action_bar_root = 0x7f08000b;
        public static final int action_bar_spinner = 0x7f08000c;
        public static final int action_bar_subtitle = 0x7f08000d;
        public static final int action_bar_title = 0x7f08000e;
        public static final int action_container = 0x7f08000f;
        public static final int action_context_bar = 0x7f080010;
        public static final int action_divider = 0x7f080011;
        public static final int action_image = 0x7f080012;
        public static final int action_menu_divider = 0x7f080013;
        public static final int action_menu_presenter = 0x7f080014;
        public static final int action_mode_bar = 0x7f080015;
        public static final int action_mode_bar_stub = 0x7f080016;
        public static final int action_mode_close_button = 0x7f080017;
        public static final int action_text = 0x7f080018;
        public static final int actions = 0x7f080019;
        public static final int activity_chooser_view_content = 0x7f08001a;
        public static final int add = 0x7f08001b;
        public static final int adjust_height = 0x7f08001c;
        public static final int adjust_width = 0x7f08001d;
        public static final int alertTitle = 0x7f08001e;
        public static final int all = 0x7f08001f;
        public static final int always = 0x7f080020;
        /**
         * The three numbers from 0x7f080021 to 0x7f080023 are skipped between always and async.
         * They go to answer_layout, answer_less_button and answer_more_button in the static
         * initializer.
         */
        public static final int async = 0x7f080024;
        public static final int auto = 0x7f080025;
        public static final int automatic = 0x7f080026;
        public static final int banner_container = 0x7f080028;
        public static final int barrier = 0x7f08002a;
        public static final int beginning = 0x7f08002b;
        public static final int blocking = 0x7f08002d;
        public static final int bottom = 0x7f08002e;
        public static final int box_count = 0x7f08002f;
        public static final int browser_actions_header_text = 0x7f080030;
        public static final int browser_actions_menu_item_icon = 0x7f080031;
        public static final int browser_actions_menu_item_text = 0x7f080032;
        public static final int browser_actions_menu_items = 0x7f080033;
        public static final int browser_actions_menu_view = 0x7f080034;
        public static final int button = 0x7f080035;
        public static final int buttonPanel = 0x7f080036;
        public static final int cancel_action = 0x7f080037;
        public static final int cancel_button = 0x7f080038;
        public static final int center = 0x7f080039;
        public static final int center_horizontal = 0x7f08003a;
        public static final int center_vertical = 0x7f08003b;
        public static final int chains = 0x7f08003c;
        public static final int checkbox = 0x7f08003d;
        public static final int chronometer = 0x7f08003e;
        public static final int clip_horizontal = 0x7f08003f;
        public static final int clip_vertical = 0x7f080040;
        public static final int collapseActionView = 0x7f080042;
        /**
         * The names keep their prefix exactly as written. Only the number matters to code that
         * reads it, so renaming a field breaks callers by name but does not change the value they
         * see.
         */
        public static final int com_facebook_body_frame = 0x7f080043;
        public static final int com_facebook_button_xout = 0x7f080044;
        public static final int com_facebook_device_auth_instructions = 0x7f080045;
        public static final int com_facebook_fragment_container = 0x7f080046;
        public static final int com_facebook_login_fragment_progress_bar = 0x7f080047;
        public static final int com_facebook_smart_instructions_0 = 0x7f080048;
        public static final int com_facebook_smart_instructions_or = 0x7f080049;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f08004a;
        public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f08004b;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f08004c;
        public static final int confirmation_code = 0x7f08004d;
        public static final int constraintLayout = 0x7f08004e;
        public static final int contentPanel = 0x7f08004f;
        public static final int custom = 0x7f080052;
        public static final int customPanel = 0x7f080053;
        public static final int dark = 0x7f080054;
        public static final int date = 0x7f080055;
        public static final int decor_content_parent = 0x7f080056;
        public static final int default_activity_button = 0x7f080057;
        /**
         * difference_score is 0x7f080059, leaving 0x7f080058 free between it and
         * default_activity_button. The static initializer gives that number to default_message.
         */
        public static final int difference_score = 0x7f080059;
        public static final int dimensions = 0x7f08005a;
        public static final int direct = 0x7f08005b;
        public static final int disableHome = 0x7f08005c;
        public static final int display_always = 0x7f08005d;
        public static final int edit_query = 0x7f080060;
        public static final int end = 0x7f080063;
        public static final int end_padder = 0x7f080064;
        public static final int equality_textview = 0x7f080065;
        public static final int expand_activities_button = 0x7f080067;
        public static final int expanded_menu = 0x7f080068;
        public static final int fill = 0x7f08006a;
        public static final int fill_horizontal = 0x7f08006b;
        public static final int fill_vertical = 0x7f08006c;
        public static final int forever = 0x7f08006d;
        public static final int gone = 0x7f080070;
        public static final int groups = 0x7f080071;
        public static final int header = 0x7f080072;
        public static final int home = 0x7f080074;
        public static final int homeAsUp = 0x7f080075;
        public static final int icon = 0x7f080076;
        public static final int icon_frame = 0x7f080077;
        public static final int icon_group = 0x7f080078;
        public static final int icon_only = 0x7f080079;
        public static final int ifRoom = 0x7f08007a;
        public static final int image = 0x7f08007b;
        public static final int info = 0x7f08007c;
        public static final int inline = 0x7f08007d;
        public static final int invisible = 0x7f08007f;
        public static final int italic = 0x7f080081;
        public static final int item_touch_helper_previous_elevation = 0x7f080082;
        public static final int large = 0x7f080084;
        public static final int left = 0x7f080086;
        public static final int light = 0x7f080087;
        public static final int line1 = 0x7f080088;
        public static final int line3 = 0x7f080089;
        public static final int list = 0x7f08008a;
        public static final int listMode = 0x7f08008b;
        public static final int list_item = 0x7f08008c;
        public static final int loose_textview = 0x7f08008e;
        public static final int media_actions = 0x7f08008f;
        public static final int menu_layout = 0x7f080090;
        public static final int messenger_send_button = 0x7f080092;
        public static final int middle = 0x7f080093;
        public static final int multiply = 0x7f080094;
        public static final int name = 0x7f080097;
        public static final int never = 0x7f080098;
        public static final int never_display = 0x7f080099;
        public static final int none = 0x7f08009b;
        public static final int normal = 0x7f08009c;
        public static final int notification_background = 0x7f08009e;
        public static final int notification_main_column = 0x7f08009f;
        public static final int notification_main_column_container = 0x7f0800a0;
        public static final int open_graph = 0x7f0800a1;
        public static final int packed = 0x7f0800a2;
        public static final int page = 0x7f0800a3;
        public static final int pager_title_strip = 0x7f0800a4;
        public static final int parent = 0x7f0800a5;
        public static final int parentPanel = 0x7f0800a6;
        public static final int percent = 0x7f0800a7;
        public static final int picture = 0x7f0800a8;
        /**
         * The two players use parallel names, and each name gets its own number: player1_* runs
         * from 0x7f0800aa to 0x7f0800ad and player2_* from 0x7f0800ae to 0x7f0800b1. The number
         * just before them, 0x7f0800a9, is assigned to play_button in the static block.
         */
        public static final int player1_image = 0x7f0800aa;
        public static final int player1_picture = 0x7f0800ab;
        public static final int player1_pseudo = 0x7f0800ac;
        public static final int player1_score = 0x7f0800ad;
        public static final int player2_image = 0x7f0800ae;
        public static final int player2_picture = 0x7f0800af;
        public static final int player2_pseudo = 0x7f0800b0;
        public static final int player2_score = 0x7f0800b1;
        public static final int progress_bar = 0x7f0800b3;
        public static final int progress_circular = 0x7f0800b4;
        public static final int progress_horizontal = 0x7f0800b5;
        public static final int question_layout = 0x7f0800b6;
        public static final int radio = 0x7f0800ba;
        public static final int right = 0x7f0800bf;
        public static final int right_icon = 0x7f0800c0;
        public static final int right_side = 0x7f0800c1;
        /**
         * score_lbl (0x7f0800c6) sits between two values assigned later: score_game (0x7f0800c5)
         * and score_total (0x7f0800c7). A search by number must therefore look in both groups.
         */
        public static final int score_lbl = 0x7f0800c6;
        public static final int screen = 0x7f0800c8;
        public static final int scrollIndicatorDown = 0x7f0800cb;
        public static final int scrollIndicatorUp = 0x7f0800cc;
        public static final int scrollView = 0x7f0800cd;
        public static final int scrollview = 0x7f0800ce;
        public static final int search_badge = 0x7f0800cf;
        public static final int search_bar = 0x7f0800d0;
        public static final int search_button = 0x7f0800d1;
        public static final int search_close_btn = 0x7f0800d2;
        public static final int search_edit_frame = 0x7f0800d3;
        public static final int search_go_btn = 0x7f0800d4;
        public static final int search_mag_icon = 0x7f0800d5;
        public static final int search_plate = 0x7f0800d6;
        public static final int search_src_text = 0x7f0800d7;
        public static final int search_voice_btn = 0x7f0800d8;
        public static final int seekbar = 0x7f0800d9;
        public static final int seekbar_value = 0x7f0800da;
        public static final int select_dialog_listview = 0x7f0800db;
        public static final int settings_container = 0x7f0800dd;
        public static final int shortcut = 0x7f0800e1;
        public static final int showCustom = 0x7f0800e2;
        public static final int showHome = 0x7f0800e3;
        public static final int showTitle = 0x7f0800e4;
        public static final int small = 0x7f0800e5;
        public static final int social_layout = 0x7f0800e6;
        public static final int spacer = 0x7f0800e8;
        public static final int spinner = 0x7f0800e9;
        public static final int split_action_bar = 0x7f0800ea;
        public static final int spread = 0x7f0800eb;
        public static final int spread_inside = 0x7f0800ec;
        public static final int src_atop = 0x7f0800ed;
        public static final int src_in = 0x7f0800ee;
        public static final int src_over = 0x7f0800ef;
        public static final int standard = 0x7f0800f0;
        public static final int start = 0x7f0800f1;
        public static final int status_bar_latest_event_content = 0x7f0800f2;
        public static final int submenuarrow = 0x7f0800f4;
        public static final int submit_area = 0x7f0800f5;
        public static final int swipe_refresh = 0x7f0800f7;
        public static final int switchWidget = 0x7f0800f8;
        public static final int tabMode = 0x7f0800f9;
        public static final int tag_transition_group = 0x7f0800fa;
        public static final int text = 0x7f0800fb;
        public static final int text2 = 0x7f0800fc;
        public static final int textSpacerNoButtons = 0x7f0800fd;
        public static final int textSpacerNoTitle = 0x7f0800fe;
        public static final int text_line1 = 0x7f0800ff;
        public static final int text_line2 = 0x7f080100;
        public static final int text_line3 = 0x7f080101;
        public static final int text_title = 0x7f080102;
        public static final int time = 0x7f080103;
        public static final int title = 0x7f080104;
        public static final int titleDividerNoCustom = 0x7f080105;
        public static final int title_template = 0x7f080106;
        public static final int top = 0x7f080108;
        public static final int topPanel = 0x7f080109;
        public static final int uniform = 0x7f08010b;
        public static final int unknown = 0x7f08010c;
        public static final int up = 0x7f08010d;
        public static final int useLogo = 0x7f08010e;
        public static final int waiting_text = 0x7f080111;
        public static final int wide = 0x7f080112;
        public static final int win_textview = 0x7f080113;
        public static final int withText = 0x7f080114;
        public static final int wrap = 0x7f080115;
        public static final int wrap_content = 0x7f080116;
        /**
         * From here on the fields are blank finals, so they are not constant variables. Readers
         * fetch them at run time instead of having the number compiled in. As a result, none of
         * them can be a switch case label. Reading any of them also triggers initialization of
         * ViewIds, which runs the static block first.
         */
        public static final int achievement;
        public static final int answer_less_button;
        public static final int error_circle;
        public static final int question_text;
        public static final int success_circle;
        public static final int versus_circle;
        public static final int answer_layout;
        public static final int answer_more_button;
        public static final int result_layout;
        public static final int score;
        /**
         * The declaration order in this group follows neither the names nor the numbers. The
         * language only requires that each blank final be assigned exactly once in the static
         * initializer, wherever it is declared.
         */
        public static final int question_result;
        public static final int score_game;
        public static final int score_bar;
        public static final int question_result_end_text;
        public static final int bg_image;
        public static final int back_menu;
        public static final int toolbar_title;
        public static final int share;
        public static final int share_facebook;
        public static final int rules_button;
        public static final int new_game_button;
        /**
         * empty_view and empty_recycler_view are separate fields with adjacent values, 0x7f080062
         * and 0x7f080061. Swapping the two names at a call site yields the other number silently,
         * with no compile error.
         */
        public static final int empty_view;
        public static final int not_now_button;
        public static final int view_pager;
        public static final int banner_view;
        public static final int close_button;
        public static final int continue_game_button;
        public static final int cross_promo_app_icon;
        public static final int default_message;
        public static final int duel_facebook_button;
        public static final int duel_gplus_button;
        public static final int empty_recycler_view;
        public static final int fb_picture;
        public static final int friend_invite_message;
        public static final int game_mode_button;
        public static final int high_score;
        public static final int instagram_button;
        public static final int invite_friend_button;
        public static final int keywords_layout;
        public static final int leaderboard;
        public static final int login_button;
        public static final int message;
        public static final int my_games_button;
        public static final int my_toolbar;
        public static final int play_button;
        public static final int points_reward_button;
        public static final int rate;
        public static final int rate_button;
        public static final int recycler_view;
        public static final int score_total;
        public static final int screenshot;
        public static final int screenshot_head_lbl;
        public static final int settings_button;
        public static final int share_twitter;
        public static final int social_share;
        public static final int subject;
        public static final int twitter_button;
        public static final int youtube_button;

        static {
            // Each blank final declared above must be definitely assigned here exactly once.
            // Leaving one out, or assigning it twice, stops the class from compiling. The
            // assignments run in ascending numeric order, which here is also alphabetical by name.
            achievement = 0x7f080006;
            answer_layout = 0x7f080021;
            answer_less_button = 0x7f080022;
            answer_more_button = 0x7f080023;
            back_menu = 0x7f080027;
            banner_view = 0x7f080029;
            bg_image = 0x7f08002c;
            close_button = 0x7f080041;
            continue_game_button = 0x7f080050;
            cross_promo_app_icon = 0x7f080051;
            default_message = 0x7f080058;
            // duel_facebook_button and duel_gplus_button take 0x7f08005e and 0x7f08005f. These are
            // the two numbers between display_always (0x7f08005d) and edit_query (0x7f080060) in
            // the inline list.
            duel_facebook_button = 0x7f08005e;
            duel_gplus_button = 0x7f08005f;
            empty_recycler_view = 0x7f080061;
            empty_view = 0x7f080062;
            error_circle = 0x7f080066;
            fb_picture = 0x7f080069;
            friend_invite_message = 0x7f08006e;
            game_mode_button = 0x7f08006f;
            high_score = 0x7f080073;
            instagram_button = 0x7f08007e;
            invite_friend_button = 0x7f080080;
            keywords_layout = 0x7f080083;
            leaderboard = 0x7f080085;
            login_button = 0x7f08008d;
            message = 0x7f080091;
            my_games_button = 0x7f080095;
            my_toolbar = 0x7f080096;
            new_game_button = 0x7f08009a;
            not_now_button = 0x7f08009d;
            play_button = 0x7f0800a9;
            points_reward_button = 0x7f0800b2;
            // question_result, question_result_end_text and question_text fill 0x7f0800b7 through
            // 0x7f0800b9. These lie between question_layout (0x7f0800b6) and radio (0x7f0800ba).
            question_result = 0x7f0800b7;
            question_result_end_text = 0x7f0800b8;
            question_text = 0x7f0800b9;
            rate = 0x7f0800bb;
            rate_button = 0x7f0800bc;
            recycler_view = 0x7f0800bd;
            result_layout = 0x7f0800be;
            // These four assignments fill 0x7f0800c2 to 0x7f0800c5, the numbers between right_side
            // (0x7f0800c1) and score_lbl (0x7f0800c6). Changing one could make it equal a
            // neighbour in either group, because nothing in the class checks for duplicates.
            rules_button = 0x7f0800c2;
            score = 0x7f0800c3;
            score_bar = 0x7f0800c4;
            score_game = 0x7f0800c5;
            score_total = 0x7f0800c7;
            screenshot = 0x7f0800c9;
            screenshot_head_lbl = 0x7f0800ca;
            settings_button = 0x7f0800dc;
            // share, share_facebook and share_twitter take 0x7f0800de to 0x7f0800e0. These are the
            // numbers between settings_container (0x7f0800dd) and shortcut (0x7f0800e1).
            share = 0x7f0800de;
            share_facebook = 0x7f0800df;
            share_twitter = 0x7f0800e0;
            social_share = 0x7f0800e7;
            subject = 0x7f0800f3;
            success_circle = 0x7f0800f6;
            toolbar_title = 0x7f080107;
            twitter_button = 0x7f08010a;
            versus_circle = 0x7f08010f;
            view_pager = 0x7f080110;
            // youtube_button gets 0x7f080117, one past wrap_content (0x7f080116). That makes it
            // the largest value in the holder.
            youtube_button = 0x7f080117;
        }
    }
}
