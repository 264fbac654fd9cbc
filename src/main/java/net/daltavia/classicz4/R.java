package net.daltavia.classicz4;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int blue_background = 2131034146;
        public static final int blue_btn = 2131034147;
        public static final int blue_btnpress = 2131034148;
        public static final int blue_edtxt = 2131034149;
        public static final int purple_200 = 2131034706;
        public static final int purple_500 = 2131034707;
        public static final int purple_700 = 2131034708;
        public static final int teal_200 = 2131034721;
        public static final int teal_700 = 2131034722;
        public static final int white = 2131034725;
        public static final int z4farsi_launch_icon_background = 2131034726;

        private color() {
        }
    }

    public static final class drawable {
        public static final int alarmstop = 2131165298;
        public static final int arm = 2131165299;
        public static final int bg_spinner = 2131165302;
        public static final int bot1 = 2131165303;
        public static final int botripple1 = 2131165304;
        public static final int botripple2 = 2131165305;
        public static final int box = 2131165306;
        public static final int button_background_1 = 2131165315;
        public static final int charge = 2131165316;
        public static final int chgconftxt = 2131165317;
        public static final int codeg1 = 2131165318;
        public static final int custom_edit_txt_cut = 2131165319;
        public static final int custom_edit_txtviewbar = 2131165320;
        public static final int custombot1 = 2131165321;
        public static final int disarm = 2131165327;
        public static final int enseraf = 2131165328;
        public static final int g1simnumbertxt = 2131165329;
        public static final int gstatus = 2131165330;
        public static final int ic_action_name = 2131165331;
        public static final int ic_launcher_background = 2131165334;
        public static final int ic_launcher_foreground = 2131165335;
        public static final int imgbot1 = 2131165343;
        public static final int info = 2131165344;
        public static final int off = 2131165413;
        public static final int on = 2131165414;
        public static final int open = 2131165415;
        public static final int outp = 2131165416;
        public static final int outputoneoff = 2131165417;
        public static final int save = 2131165418;
        public static final int savepassapptxt = 2131165419;
        public static final int sendcodeussd = 2131165420;
        public static final int setting = 2131165421;
        public static final int settingbar = 2131165422;
        public static final int triangle = 2131165426;
        public static final int userguide = 2131165427;
        public static final int zbar = 2131165428;
        public static final int zstatus = 2131165429;

        private drawable() {
        }
    }

    public static final class font {
        public static final int arial = 2131230720;
        public static final int arial_rounded_mtbold = 2131230721;
        public static final int benguiat_bold_bt = 2131230722;
        public static final int iryekan = 2131230723;
        public static final int iryekanbold = 2131230724;
        public static final int serpentine_d_bold = 2131230725;

        private font() {
        }
    }

    public static final class id {
        public static final int btn_arm_id = 2131296354;
        public static final int btn_bar_id = 2131296355;
        public static final int btn_charge_id = 2131296356;
        public static final int btn_disarm_id = 2131296357;
        public static final int btn_g1status_id = 2131296358;
        public static final int btn_opendoor_id = 2131296359;
        public static final int btn_out1off_id = 2131296360;
        public static final int btn_out4off_id = 2131296361;
        public static final int btn_out4on_id = 2131296362;
        public static final int btn_setting_id = 2131296363;
        public static final int btn_stopalarm_id = 2131296364;
        public static final int btn_z4status_id = 2131296365;
        public static final int cancel_btn = 2131296369;
        public static final int chargeinfo_btn = 2131296380;
        public static final int chgf_edtxt = 2131296383;
        public static final int description_txtv = 2131296415;
        public static final int fcharge_imgv = 2131296453;
        public static final int fcharge_imgv2 = 2131296454;
        public static final int g1_txtv1 = 2131296471;
        public static final int g1_txtv2 = 2131296472;
        public static final int g1txtv = 2131296473;
        public static final int gpass_imgv = 2131296477;
        public static final int gsimnum_img = 2131296483;
        public static final int helpTxtv = 2131296486;
        public static final int hlp_return_btn = 2131296488;
        public static final int id_pass_txtv = 2131296495;
        public static final int loc_nametxt = 2131296520;
        public static final int mainscrollView = 2131296521;
        public static final int name_edtxt = 2131296579;
        public static final int name_txtv = 2131296580;
        public static final int nameinfo_btn = 2131296581;
        public static final int pass_cancel_btn = 2131296612;
        public static final int pass_edt = 2131296613;
        public static final int pass_edtxt = 2131296614;
        public static final int pass_ok_btn = 2131296615;
        public static final int passinfo_Btn = 2131296616;
        public static final int return_btn = 2131296631;
        public static final int save_btn = 2131296639;
        public static final int savepass_imgv = 2131296642;
        public static final int savepass_switch = 2131296643;
        public static final int scrollView = 2131296650;
        public static final int selectchgid_spinner = 2131296663;
        public static final int sendussd_btn = 2131296666;
        public static final int siminfo_btn = 2131296673;
        public static final int simnum_edtxt = 2131296674;
        public static final int text1 = 2131296722;
        public static final int userguide_btn = 2131296759;
        public static final int ussd_cancel_btn = 2131296760;
        public static final int ussd_edt = 2131296761;
        public static final int ussd_send_btn = 2131296762;
        public static final int ussdtxtv = 2131296763;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492892;
        public static final int activity_setting = 2131492893;
        public static final int dialog_help = 2131492910;
        public static final int dialog_info = 2131492911;
        public static final int dialog_password = 2131492912;
        public static final int dialog_ussd = 2131492913;
        public static final int my_spinner = 2131492962;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;
        public static final int z4farsi_launch_icon = 2131623938;
        public static final int z4farsi_launch_icon_foreground = 2131623939;
        public static final int z4farsi_launch_icon_round = 2131623940;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int sample = 2131755008;

        private raw() {
        }
    }

    public static final class string {
        public static final int _defaultnumber = 2131820544;
        public static final int app_name = 2131820573;
        public static final int passhint = 2131820680;

        private string() {
        }
    }

    public static final class style {
        public static final int DemoTheme = 2131886353;
        public static final int SpinnerAsEditText = 2131886449;
        public static final int Theme_Z4Fa = 2131886666;
        public static final int animation = 2131887133;
        public static final int spinner_style = 2131887134;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {
        }
    }
}
