#!/usr/bin/perl
# Rewrites, in place, the resources of unpacked AARs (never the app's own res/) from aapt2-only
# syntax to the aapt v1 form that means the same. Usage: aapt2-compat.pl RES_DIR...
#   <id name="x"/>                         -> <item type="id" name="x"/>
#   <attr format="f" name="android:x"/>    -> <attr name="android:x"/>   (in a declare-styleable aapt2
#                                             ignores the format; aapt v1 takes it as a redefinition)
#   <dimen name="x">30%</dimen>            -> <item type="dimen" format="fraction" name="x">30%</item>
#   <macro name="m">V</macro> + @macro/m   -> V written where @macro/m was; the macro removed
#                                             (aapt2 macros are compile-time text substitution)
use strict;
use warnings;     # no modules beyond perl-base: File::Find is not in it

my @files;
sub walk {
    my ($dir) = @_;
    opendir(my $dh, $dir) or die "$dir: $!";
    for my $e (sort grep { $_ ne '.' && $_ ne '..' } readdir $dh) {
        my $p = "$dir/$e";
        if (-d $p) { walk($p) } elsif ($e =~ /\.xml$/) { push @files, $p }
    }
    closedir $dh;
}
walk($_) for @ARGV;

my %macro;
for my $f (grep { m{/values[^/]*/[^/]+\.xml$} } @files) {
    open my $in, '<', $f or die "$f: $!";
    local $/; my $t = <$in>; close $in;
    while ($t =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs) { $macro{$1} = $2; }
}
# a macro may name another macro
for my $k (keys %macro) {
    for (1 .. 10) { last unless $macro{$k} =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $macro{$1} ? $macro{$1} : "\@macro/$1"}ge; }
}

my $changed = 0;
for my $f (@files) {
    open my $in, '<', $f or die "$f: $!";
    local $/; my $t = <$in>; close $in;
    next unless $t =~ /<id\s|android:[^"]*"\s+format=|format="[^"]*"\s+name="android:|%<\/dimen>|\@macro\/|<macro\s/;
    my $o = $t;
    $t =~ s{<id\s+name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    $t =~ s{<attr\s+format="[^"]*"\s+name="(android:[^"]*)"}{<attr name="$1"}g;
    $t =~ s{<attr\s+name="(android:[^"]*)"\s+format="[^"]*"}{<attr name="$1"}g;
    $t =~ s{<dimen\s+name="([^"]*)"\s*>([^<]*%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
    $t =~ s{^[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>[ \t]*\r?\n}{}mgs;
    $t =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $macro{$1} ? $macro{$1} : die "$f: unknown macro $1\n"}ge;
    next if $t eq $o;
    open my $out, '>', $f or die "$f: $!";
    print $out $t; close $out;
    $changed++;
}
print "aapt2-compat: $changed files rewritten, " . scalar(keys %macro) . " macros inlined\n" if $ENV{AAPT2_COMPAT_VERBOSE};
