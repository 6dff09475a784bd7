package oms.mmc.fortunetelling.fate.year_2021.mll;

/**
 * The main menu of a user without a 2022 purchase: the same entries; each feature screen shows its
 * paid parts locked by its own purchase check.
 */
public class MllFreeMainAcitivity extends MllMainActivity {
}
